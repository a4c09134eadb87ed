package app.image

import android.widget.ImageView
import c.e0.a.d_2
import com.bumptech.glide.Glide
import com.qz.wallpaper.R
import com.yanzhenjie.album.AlbumFile

/**
 * Album files load by their path, so they get the same placeholder handling as URL strings.
 */
class GlideImageLoader : d_2 {
    override fun a(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
    }

    override fun a(imageView: ImageView, albumFile: AlbumFile) {
        a(imageView, albumFile.path)
    }
}
