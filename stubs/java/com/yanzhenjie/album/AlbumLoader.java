// Stand-in for Album's AlbumLoader: loads a thumbnail into an ImageView.
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface AlbumLoader {
    void load(ImageView imageView, String url);

    void load(ImageView imageView, AlbumFile albumFile);
}
