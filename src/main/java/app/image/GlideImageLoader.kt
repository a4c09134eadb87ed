package app.image

import android.widget.ImageView
import c.e.a.c_2
import c.e0.a.d_2
import com.qz.wallpaper.R
import com.yanzhenjie.album.AlbumFile

/**
 * Album files load by their path, so they get the same placeholder handling as URL strings.
 */
class GlideImageLoader : d_2 {
    override fun a(imageView: ImageView, url: String) {
        c_2.e(imageView.context)
                .a(url)
                .b(R.drawable.placeholder)
                .e(R.drawable.placeholder)
                .a(imageView)
    }

    override fun a(imageView: ImageView, albumFile: AlbumFile) {
        a(imageView, albumFile.path)
    }
}
