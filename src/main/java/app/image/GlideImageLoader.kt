package app.image

import android.widget.ImageView
import c.e.a.c_2
import com.qz.wallpaper.R
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

/**
 * Album files load by their path, so they get the same placeholder handling as URL strings.
 */
class GlideImageLoader : AlbumLoader {
    override fun load(imageView: ImageView, url: String) {
        c_2.e(imageView.context)
                .a(url)
                .b(R.drawable.placeholder)
                .e(R.drawable.placeholder)
                .a(imageView)
    }

    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }
}
