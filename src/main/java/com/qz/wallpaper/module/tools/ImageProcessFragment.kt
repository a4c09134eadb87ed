/*
 * Shows one image tool's title, its text and its sample pair, then replaces them with a real run.
 * A picture path, taken from the arguments or from a single Album pick, is shown as the original.
 * The file is Base64-encoded into a form post to the path for the tool's type, and the decoded
 * response bitmap becomes the effect. The call runs in an Rx Observable passed through
 * bindLifecycle, and any failure ends in a short toast carrying its message.
 */
package com.qz.wallpaper.module.tools

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.ImageLoaderManager
import app.wallpaper.ui.TitleBarFragment
import com.blankj.utilcode.util.ToastUtils
import cache.file.RxSchedulers
import com.qz.wallpaper.R
import com.yanzhenjie.album.Album
import hideimage.AppKeys
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One image tool of ImageProcess: its title, what it does, and its before / after pictures. The
 * bundled samples show until a picture is given (the preview's, by its path) or picked; that
 * picture stands in the "before" place and the image service's answer for the tool's type in the
 * "after" place.
 */
class ImageProcessFragment : TitleBarFragment() {

    companion object {
        private const val KEY_TYPE = "extra_image_process_type"
        private const val KEY_PATH = "extra_image_process_path"

        /** The image-processing service; the system property wallpaper.imageProcess.baseUrl points it elsewhere. */
        const val BASE_URL = "https://imageprocess.example/"

        /**
         * Returns only the argument Bundle, not a fragment. A null path leaves the tool on its
         * samples until a pick.
         */
        fun newInstance(type: Int, path: String? = null) = Bundle().apply {
            putInt(KEY_TYPE, type)
            putString(KEY_PATH, path)
        }
    }

    /**
     * Re-read from the arguments on every access. With no arguments the type falls back to 0,
     * which ImageProcess.fromType maps.
     */
    private val process get() = ImageProcess.fromType(arguments?.getInt(KEY_TYPE) ?: 0)

    override fun createContentView() = R.layout.fragment_image_process

    override fun setupViews() {
        setTitle(process.title)
        val view = requireView()
        view.findViewById<TextView>(android.R.id.text1).text = process.text
        view.findViewById<ImageView>(R.id.image_process_original).setImageResource(process.originalResId)
        view.findViewById<ImageView>(R.id.image_process_effect).setImageResource(process.effectResId)
        view.findViewById<View>(R.id.image_process_pick).setOnClickListener {
            // Only the first picked file is used, and an empty or missing path is ignored.
            Album.image(this).singleChoice().camera(false).columnCount(3).onResult { result -> result.firstOrNull()?.path?.takeIf { it.isNotEmpty() }?.let(::processImage) }.start()
        }
        // A path passed in the arguments is processed as soon as the views exist, without waiting
        // for a pick.
        arguments?.getString(KEY_PATH)?.let(::processImage)
    }

    /** Shows the picture as "before", sends it to the service for this tool's type and shows the answer as "after". */
    private fun processImage(path: String) {
        ImageLoaderManager.display(requireView().findViewById(R.id.image_process_original), path)
        Observable.fromCallable {
            // The form carries the three AppKeys values and the whole file as one Base64 string
            // with no line breaks. A missing or unreadable file throws here and reaches the error
            // toast.
            val body = FormBody.Builder().add("app_id", AppKeys.appId).add("api_key", AppKeys.apiKey).add("secret_key", AppKeys.secretKey)
                .add("image", Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)).build()
            // For example, with the property unset and a tool type of 2, the post goes to BASE_URL
            // followed by image-process/2.
            val url = System.getProperty("wallpaper.imageProcess.baseUrl", BASE_URL) + "image-process/" + process.type
            // execute blocks until the response arrives, which is why it sits inside fromCallable.
            // use closes the response whether decoding returns or throws.
            OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use {
                if (!it.isSuccessful) throw IOException(it.body()?.string())
                // decodeStream returns null for bytes that are not an image, and that null is
                // turned into an error rather than a blank result.
                BitmapFactory.decodeStream(it.body()!!.byteStream()) ?: throw IOException("not a picture")
            }
        }.compose(RxSchedulers.ioToMain()).`as`(bindLifecycle())
            .subscribe({ view?.findViewById<ImageView>(R.id.image_process_effect)?.setImageBitmap(it) }, { ToastUtils.showShort("处理失败：" + it.message) })
    }
}
