/*
 * Builds a mixed "hidden image" from two pictures the user picks, then previews it or saves it as
 * a PNG. Each pick goes through the Album picker and onSelectedPicChanged, which stores the path,
 * clears the cached result and shows the picture. Preview and save both go through
 * handleHideImage, which mixes the two shown images off the main thread and caches the result in
 * hideImageBmp. That cache is reused until a different picture is picked. Save writes the bitmap
 * to temp storage, opens the completed screen and finishes the activity. The status counter is
 * shared with the preview dialog, which reads the fragment's fields directly.
 */
package com.qz.wallpaper.module.tools

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.ContentLoadingProgressBar
import cache.file.RxSchedulers
import com.privibex.framework.utils.storage.StorageHelper
import app.imageloader.ImageLoaderManager
import app.ad.listener.AdEventListener
import app.wallpaper.ui.TitleBarFragment
import app.wallpaper.base.util.BitmapPixelUtil
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.blankj.utilcode.util.ImageUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.privibex.framework.uikit.titlebar.TitleBarLayout
import com.privibex.framework.uikit.widget.dialog.TipDialog
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import com.privibex.framework.utils.storage.StorageType
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

class HideImageMakeFragment : TitleBarFragment(), View.OnClickListener {

    /**
     * Created lazily on first use in setupViews. It calls requireActivity() and requireView(), so
     * touching it before the view exists throws. The listener shows the close icon when an ad
     * shows and hides it when the ad closes; errors are ignored.
     */
    private val bannerDelegate: WallpaperBannerDelegate by lazy {
        WallpaperBannerDelegate(requireActivity(), requireView().findViewById<FrameLayout>(R.id.hide_image_make_ad),
                object : AdEventListener {
                    override fun onAdShow(views: List<View>?) {
                        this@HideImageMakeFragment.view?.findViewById<ImageView>(R.id.hide_image_make_ad_close)?.run {
                            visibility = View.VISIBLE
                        }
                    }

                    override fun onAdClosed() {
                        this@HideImageMakeFragment.view?.findViewById<ImageView>(R.id.hide_image_make_ad_close)?.run {
                            visibility = View.GONE
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                    }
                })
    }

    /**
     * Tap counter shared with the preview dialog's background toggle. It is never reset, so the
     * colour sequence carries on across previews.
     */
    private var status = 0
    private var topImgPath: String? = null
    private var bottomImgPath: String? = null
    /**
     * Cached mixed result. handleHideImage sets it, and onSelectedPicChanged clears it when a
     * picture changes. preview, save and PreviewDialogBuilder read it.
     */
    private var hideImageBmp: Bitmap? = null
    /**
     * Built once by showLoadingDialog and reused. It is dismissed on save success, on a mixing
     * error and in onDestroy.
     */
    private var loadDialog: QMUITipDialog? = null

    /**
     * Both paths must be non-empty; otherwise a short toast is shown and false is returned.
     */
    private fun checkValid(): Boolean {
        if (bottomImgPath.isNullOrEmpty() || topImgPath.isNullOrEmpty()) {
            ToastUtils.showShort("请先选择图片")
            return false
        }
        return true
    }

    /**
     * A cached bitmap is shown at once without mixing again. Otherwise the paths are checked, and
     * the images are mixed with progress updates before the dialog opens.
     */
    private fun preview() {
        if (hideImageBmp != null) {
            showHideImageDialog()
        } else if (checkValid()) {
            handleHideImage(block = {
                showHideImageDialog()
            })
        }
    }

    /**
     * Does the same check as checkValid, but inline. The loading dialog is shown before any work
     * starts. Mixing here passes false, so the progress bar stays still during save.
     */
    private fun save() {
        if (bottomImgPath.isNullOrEmpty() || topImgPath.isNullOrEmpty()) {
            ToastUtils.showShort("请先选择图片")
        } else {
            showLoadingDialog()
            hideImageBmp?.let {
                saveToLocal(it)
            } ?: run {
                handleHideImage(false) {
                    saveToLocal(it)
                }
            }
        }
    }

    private fun showHideImageDialog() {
        // Reset so the bar does not keep the previous run's value once the dialog opens.
        val progressBar = requireView().findViewById<ContentLoadingProgressBar>(R.id.hide_image_make_progress_bar)
        progressBar.progress = 0
        // With a null bitmap nothing is shown, not even the toast.
        hideImageBmp?.apply {
            PreviewDialogBuilder(activity, this@HideImageMakeFragment)
                    .setLayout(R.layout.dialog_hide_image_preview)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create().show()
            ToastUtils.showShort("单击图片进行预览隐藏图")
        }
    }

    private fun showLoadingDialog() {
        if (loadDialog == null) {
            loadDialog = QMUITipDialog.Builder(
                    requireContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在保存...").create(false)
        }
        loadDialog?.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hide_image_make
    }

    /**
     * Both picker rows share one flow. They differ only in the target ImageView and in which path
     * field the setter writes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.hide_image_make_bottom_ll -> {
                selectPic { path ->
                    onSelectedPicChanged(
                            requireView().findViewById(R.id.hide_image_make_bmp_bottom),
                            path, bottomImgPath
                    ) { bottomImgPath = it }
                }
            }
            R.id.hide_image_make_top_ll -> {
                selectPic { path ->
                    onSelectedPicChanged(
                            requireView().findViewById(R.id.hide_image_make_bmp_top),
                            path, topImgPath
                    ) { topImgPath = it }
                }
            }
            R.id.hide_image_make_preview -> {
                preview()
            }
        }
    }

    override fun onDestroy() {
        loadDialog?.dismiss()
        super.onDestroy()
    }

    override fun setupViews() {
        super.setupViews()

        setTitle("制作")
        requireView().findViewById<TitleBarLayout>(R.id.titleBar)
                .setRightTitle("保存")

        requireView().findViewById<LinearLayout>(R.id.hide_image_make_bottom_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.hide_image_make_top_ll).setOnClickListener(this)
        requireView().findViewById<RadiusTextView>(R.id.hide_image_make_preview).setOnClickListener(this)

        bannerDelegate.load()
    }

    override fun onTitleBarItemClick(v: View, id: Int) {
        super.onTitleBarItemClick(v, id)
        when (id) {
            // Only title bar item id 4 triggers save; every id is still passed to the superclass
            // call above.
            4 -> {
                save()
            }
        }
    }

    /**
     * The old path defaults to null, which counts as a change. The ImageView is reloaded even when
     * the path is the same.
     */
    private fun onSelectedPicChanged(
            iv: ImageView,
            path: String,
            old: String? = null,
            block: (String) -> Unit
    ) {
        // A different picture invalidates the previously generated image
        if (old == null || !TextUtils.equals(old, path)) {
            block.invoke(path)
            hideImageBmp = null
        }
        ImageLoaderManager.display(iv, path)
    }

    /**
     * Bitmaps come from the drawables now shown in the two ImageViews, not from decoding the
     * stored paths. Work runs on the IO scheduler, and the callbacks run on the main thread
     * through RxSchedulers.ioToMain().
     */
    private fun handleHideImage(updateProgress: Boolean = true, block: (Bitmap) -> Unit) {
        Observable.create<Float> { emt ->
            try {
                // If a view has no drawable yet, toBitmap throws here and the exception goes to
                // the error callback below.
                var bottomImg = requireView().findViewById<ImageView>(R.id.hide_image_make_bmp_bottom).drawable.toBitmap()
                var topImg = requireView().findViewById<ImageView>(R.id.hide_image_make_bmp_top).drawable.toBitmap()
                // Bring both images to the same size before mixing them
                if (bottomImg.byteCount > topImg.byteCount) {
                    bottomImg = BitmapPixelUtil.scaleBitmap(bottomImg, topImg.width, topImg.height)
                }
                when {
                    bottomImg.byteCount > topImg.byteCount -> {
                        bottomImg = BitmapPixelUtil.scaleBitmap(bottomImg, topImg.width, topImg.height)
                    }
                    bottomImg.byteCount < topImg.byteCount -> {
                        topImg = BitmapPixelUtil.scaleBitmap(topImg, bottomImg.width, bottomImg.height)
                    }
                }
                // Progress from mixBitmaps is forwarded only when updateProgress is true. The
                // result is stored in the field before onComplete, so the completion callback can
                // read it.
                hideImageBmp = BitmapPixelUtil.mixBitmaps(bottomImg, topImg, object : BitmapPixelUtil.ProgressListener {
                    override fun onProgress(progress: Float) {
                        if (updateProgress) {
                            emt.onNext(progress)
                        }
                    }
                })
                emt.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emt.tryOnError(e)
            }
        }.compose(RxSchedulers.ioToMain()).`as`(bindLifecycle())
                .subscribe({
                    // Progress is a 0..1 fraction scaled to percent: 0.42 becomes 42.
                    view?.findViewById<ContentLoadingProgressBar>(
                            R.id.hide_image_make_progress_bar)?.progress = (it * 100).toInt()
                }, {
                    // Dismisses the save dialog if one is showing, then shows an error tip.
                    loadDialog?.dismiss()
                    TipDialog(requireContext(), 1000L) {

                    }.showTipDialog(3, "抱歉,出错啦!")
                }, {
                    // Runs only after successful completion, with the bitmap just stored.
                    hideImageBmp?.apply(block)
                })
    }

    private fun saveToLocal(bitmap: Bitmap) {
        Observable.create<String>(SaveBitmapToTempSubscribe(bitmap))
                .compose(RxSchedulers.ioToMain()).`as`(bindLifecycle())
                .subscribe({
                    // Opens the completed screen with the saved file's path, then reports
                    // RESULT_OK and closes the hosting activity.
                    HideImageCompletedFragment.launch(requireContext(), it)
                    loadDialog?.dismiss()
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                })
    }

    /**
     * Opens a single-choice image picker in a three-column grid, without a camera entry.
     */
    private fun selectPic(block: (String) -> Unit) {
        Album
                .image(this)
                .singleChoice()
                .camera(false)
                .columnCount(3)
                .onResult(SelectPicCallback(block))
                .start()
    }

    /**
     * Saves the bitmap as a PNG in the temp storage directory and creates the directory if it is
     * absent. The file is named after the current time in milliseconds, and its absolute path is
     * emitted.
     */
    private class SaveBitmapToTempSubscribe(val bitmap: Bitmap) : ObservableOnSubscribe<String> {
        override fun subscribe(emt: ObservableEmitter<String>) {
            val dir = StorageHelper.getDir(StorageType.TYPE_TEMP)
            val file = File(dir, System.currentTimeMillis().toString() + ".png")
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG)
            emt.onNext(file.absolutePath)
        }
    }

    /**
     * Builds the preview dialog from a custom layout, reading hideImageBmp from the fragment when
     * the dialog is created.
     */
    private class PreviewDialogBuilder(
            context: Context?,
            private val fragment: HideImageMakeFragment
    ) : QMUIDialog.CustomDialogBuilder(context) {

        override fun onAfterCreate(dialog: QMUIDialog, root: QMUIDialogRootLayout, context: Context) {
            root.findViewById<ImageView>(android.R.id.icon).apply {
                setImageBitmap(fragment.hideImageBmp)
                val width = ScreenUtils.getAppScreenHeight()
                // -1 is MATCH_PARENT. The height is a third of getAppScreenHeight(), so 1080 gives 360.
                layoutParams = LinearLayout.LayoutParams(-1, width / 3)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener(PreviewBackgroundToggle(this, this@PreviewDialogBuilder))
            }
            // Tapping the view with id icon1 closes the dialog.
            root.findViewById<View>(android.R.id.icon1).setOnClickListener(DismissOnClickListener(dialog))
        }

        override fun onCreateDialogView(context: Context): QMUIDialogView {
            // Clears the default dialog background, so only the layout's own content is drawn.
            return super.onCreateDialogView(context).also { it.background = null }
        }

        // Alternates the preview background between black and white on each tap
        private class PreviewBackgroundToggle(
                val imageView: ImageView,
                val builder: PreviewDialogBuilder
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                imageView.setBackgroundColor(
                        if (builder.fragment.status % 2 == 0) {
                            Color.BLACK
                        } else {
                            Color.WHITE
                        }
                )
                builder.fragment.status++
            }
        }

        private class DismissOnClickListener(
                val dialog: QMUIDialog
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }
    }

    private class SelectPicCallback(
            val block: (String) -> Unit
    ) : Action<ArrayList<AlbumFile>> {
        override fun onAction(result: ArrayList<AlbumFile>) {
            // Only the first selected file is used. Nothing happens if its path is null or an empty
            // string.
            result.firstOrNull()?.path?.takeIf { it.isNotEmpty() }?.run(block)
        }
    }
}
