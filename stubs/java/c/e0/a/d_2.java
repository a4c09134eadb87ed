// Stand-in for Album's AlbumLoader (shrunk name c.e0.a.d_2): loads a thumbnail into an ImageView.
package c.e0.a;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;

public interface d_2 {
    void a(ImageView imageView, String url);

    void a(ImageView imageView, AlbumFile albumFile);
}
