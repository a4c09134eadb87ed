/*
 * Adapts Glide to the album picker's loader interface; file loads pass the file's path to the URL
 * overload, so every image shows the placeholder drawable while loading and on failure.
 */
package app.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qz.wallpaper.R
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class GlideImageLoader : AlbumLoader {
    override fun load(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
    }

    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }
}
