/*
 * Splits the preview screen into a Presenter, which acts on the current wallpaper, and a
 * PreviewView, which the presenter calls back to show collect state, like counts, dialogs, loading
 * and permission requests. WallpaperPreviewContract.View only renames PreviewView.
 */
package com.qz.wallpaper.module.wallpaper.preview

import android.graphics.Rect
import java.io.File

/**
 * The wallpaper preview screens and their presenter (WallpaperPreviewPresenter).
 */
interface PreviewContract {

    interface Presenter {
        fun setLockScreen()
        fun checkStoragePermission(): Boolean
        /** status 1 collects, 0 uncollects. */
        fun collect(status: Int)
        fun setWallPaper(portrait: Boolean, rect: Rect?)
        fun handleRecommendTool(type: Int, block: (Int, File) -> Unit)
        /**
         * completedCallback may be null when the caller does not need the saved File.
         */
        fun saveToLocal(completedCallback: ((File) -> Unit)?)
        fun onPageChanged(position: Int)
        fun loadCollectStatus()
        fun release()
    }

    interface PreviewView {
        fun getCurrentIndex(): Int
        fun onDataSetChanged()
        fun onCollectStatusChanged(isCollect: Boolean)
        fun onLikeNumberChanged(number: Int)
        fun showTipDialog(iconType: Int, tipWord: String)
        /**
         * permissionBlock may be null when nothing has to run after the request.
         */
        fun requestStoragePermission(permissionBlock: (() -> Unit)?)
        fun showLoadingDialog()
        fun dismissLoadingDialog()
    }
}

/** The name the preview activities know the contract by: its View is the PreviewView. */
interface WallpaperPreviewContract {
    interface View : PreviewContract.PreviewView
}
