/*
 * Shows the image tools as a plain list dialog, then starts ImageProcessFragment in a holder
 * activity once the caller supplies a path. The pick and the launch are separate steps, so the
 * caller must call applyTool or one of its aliases itself.
 */
package com.qz.wallpaper.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.dialog.RecommendTool
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.module.tools.ImageProcess
import com.qz.wallpaper.module.tools.ImageProcessFragment

/**
 * "更多" on a preview: lists the image tools. A pick hands its type to onToolPicked; the screen then
 * fetches the current picture and hands its path back through applyTool, which opens the tool on it.
 */
class RecommendToolsDialog(private val activity: Activity, private val onToolPicked: (type: Int) -> Unit) {

    /**
     * One entry per ImageProcess value, in declaration order, so the list index "which" maps
     * straight to a tool.
     */
    private val tools = ImageProcess.values().map { RecommendTool(it.originalResId, it.title, block = { onToolPicked(it.type) }) }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("更多工具")
            .setItems(tools.map { it.title }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                tools[which].block?.invoke()
            }
            .show()
    }

    fun showDialog() = show()

    fun applyTool(type: Int, path: String) {
        FragmentHolderActivity.startFragment(activity, ImageProcessFragment::class.java, ImageProcessFragment.newInstance(type, path))
    }

    /**
     * handleFile and onFileSelected only forward to applyTool.
     */
    fun handleFile(type: Int, path: String) = applyTool(type, path)

    fun onFileSelected(type: Int, path: String) = applyTool(type, path)
}
