package com.qz.wallpaper.module.tools

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.ImageLoaderManager
import app.wallpaper.ui.TitleBarFragment
import com.qz.wallpaper.R

/**
 * One image tool of ImageProcess: its title, what it does, and its before / after pictures. Opened
 * with a picture's path, that picture stands in the "before" place.
 */
class ImageProcessFragment : TitleBarFragment() {

    companion object {
        private const val KEY_TYPE = "extra_image_process_type"
        private const val KEY_PATH = "extra_image_process_path"

        fun newInstance(type: Int, path: String? = null) = Bundle().apply {
            putInt(KEY_TYPE, type)
            putString(KEY_PATH, path)
        }
    }

    override fun createContentView() = R.layout.fragment_image_process

    override fun setupViews() {
        val process = ImageProcess.fromType(arguments?.getInt(KEY_TYPE) ?: 0)
        setTitle(process.title)
        val view = requireView()
        view.findViewById<TextView>(android.R.id.text1).text = process.text
        val original = view.findViewById<ImageView>(R.id.image_process_original)
        arguments?.getString(KEY_PATH)?.let { ImageLoaderManager.display(original, it) } ?: original.setImageResource(process.originalResId)
        view.findViewById<ImageView>(R.id.image_process_effect).setImageResource(process.effectResId)
    }
}
