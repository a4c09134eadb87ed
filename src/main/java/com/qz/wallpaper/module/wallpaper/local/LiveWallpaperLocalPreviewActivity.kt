/*
 * Plays one local video file full-screen on a loop as a preview, and lets the user set it as the
 * live wallpaper or delete it. setupViews builds the controller and video view, puts the view in
 * its container and starts playback from the file's URI. onPause, onResume and onDestroy then
 * pause, resume and release the player, and play-state callbacks toggle the loading spinner.
 * Setting the wallpaper first passes a storage-permission check. Deleting asks for confirmation,
 * removes the file, posts a PathEntry event and closes the screen.
 */
package com.qz.wallpaper.module.wallpaper.local

import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import com.dueeeke.videoplayer.player.VideoView
import com.qz.wallpaper.R
import app.dialog.DialogFactory
import com.qz.wallpaper.module.player.TikTokIjkVideoView
import com.qz.wallpaper.module.player.component.TikTokView
import com.qz.wallpaper.module.player.controller.TikTokController
import com.qz.wallpaper.module.player.render.PlayerRenderFactory
import app.wallpaper.WallpaperUtils
import wallpaper.local.PathEntry
import com.privibex.framework.base.BaseActivity

import io.reactivex.functions.Consumer

import java.io.File
import org.greenrobot.eventbus.EventBus

class LiveWallpaperLocalPreviewActivity : BaseActivity(),View.OnClickListener, VideoView.OnStateChangeListener {

    companion object {
        /**
         * Intent extra key: start writes the file path under it and the lazy path property reads
         * it back.
         */
        const val EXTRA_PARAMS_PATH = "extra_params_path"

        /**
         * Launches the preview from any context; a null path is stored as-is.
         */
        fun start(context: Context, path: String?) {
            Intent(context, LiveWallpaperLocalPreviewActivity::class.java).apply {
                putExtra(EXTRA_PARAMS_PATH, path)
            }.run {
                context.startActivity(this)
            }
        }
    }

    /**
     * Read once from the launching intent on first access; it is null when the extra is absent.
     */
    private val path by lazy {
        intent?.getStringExtra(EXTRA_PARAMS_PATH)
    }

    /**
     * Nullable because it is created only in setupViews; the lifecycle callbacks use safe calls,
     * so they do nothing before it exists.
     */
    private var videoView: TikTokIjkVideoView? = null
    private lateinit var controller: TikTokController

    /**
     * Acts only when path is non-null and non-empty; otherwise no dialog appears.
     */
    private fun deleteLocalWallpaper() {
        path?.takeIf { it.isNotEmpty() }
            ?.let {
                DialogFactory.showMessagePositiveDialog(this@LiveWallpaperLocalPreviewActivity, "确定删除?", callback = object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {

                        // The delete is tried only if the file exists, but the PathEntry event
                        // with the path and true is posted either way, so listeners hear of it
                        // even when the file was already gone.
                        File(it).takeIf { it.exists() }?.delete()
                        EventBus.getDefault().post(PathEntry(it, true))
                        dialog.dismiss()
                        finish()
                    }
                })
            }
    }

    /**
     * Only the set-wallpaper button is routed here; back and delete have their own listeners in
     * setupViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_wallpaper_preview_wallpaper -> {
                // The wallpaper call waits for the permission check: it runs at once if permission
                // is already granted, after a grant otherwise, and never on denial.
                checkStoragePermission {
                    WallpaperUtils.setVideoWallpaper(this@LiveWallpaperLocalPreviewActivity, path)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
    }

    override fun onPause() {
        super.onPause()

        videoView?.pause()
    }

    /**
     * The spinner is visible while preparing or buffering and hidden for every other state, such
     * as playing, paused or error.
     */
    override fun onPlayStateChanged(playState: Int) {

        when (playState) {
            VideoView.STATE_PREPARING -> {
                findViewById<ProgressBar>(R.id.tikTok_loading).visibility = View.VISIBLE
            }
            VideoView.STATE_BUFFERING -> {
                findViewById<ProgressBar>(R.id.tikTok_loading).visibility = View.VISIBLE
            }

            else -> findViewById<ProgressBar>(R.id.tikTok_loading).visibility = View.GONE

        }
    }

    /**
     * Player-level state changes are ignored.
     */
    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }


    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_live_wallpaper_local
    }

    override fun setupViews() {
        // Top padding equal to the status-bar height keeps the title bar below it, because
        // translucentFull makes the layout draw under the bar.
        findViewById<LinearLayout>(R.id.local_preview_titleBar_layout).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        // The controller must exist before the video view is built, since setVideoController
        // receives it.
        controller = TikTokController(this)
        controller.addControlComponent(findViewById<TikTokView>(R.id.tiktok_View), true)

        videoView = TikTokIjkVideoView(this).apply {
            setLooping(true)
            setRenderViewFactory(PlayerRenderFactory.create())
            // Registering the activity here is what drives onPlayStateChanged and the spinner.
            setOnStateChangeListener(this@LiveWallpaperLocalPreviewActivity)
            setVideoController(controller)
        }

        findViewById<FrameLayout>(R.id.local_video_container).addView(videoView)
        videoView!!.setUrl(Uri.fromFile(File(path)).toString())
        videoView!!.start()


        findViewById<TextView>(R.id.live_wallpaper_preview_wallpaper).setOnClickListener(this)

        findViewById<ImageView>(R.id.local_preview_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.live_local_preview_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                deleteLocalWallpaper()
            }
        })


    }

    /**
     * Lint is silenced because the subscribe result is not stored; bindLifecycle ties the
     * subscription to the activity instead.
     */
    @SuppressLint("CheckResult")
    private fun checkStoragePermission(block: () -> Unit) {
        // Without permission, an explanation dialog comes first, and the system request is made
        // only after the user taps its action.
        if (!PermissionUtils.isGranted(permission.WRITE_EXTERNAL_STORAGE)) {
            DialogFactory.showTitledMessageDialog(this, "应用权限提示", "下载、设置动态壁纸需要存储权限", listener = object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    com.tbruyelle.rxpermissions2.RxPermissions(this@LiveWallpaperLocalPreviewActivity)
                            .request(permission.WRITE_EXTERNAL_STORAGE)
                            .`as`(bindLifecycle())
                            .subscribe(Consumer {
                                // The block runs only on a grant; a denial silently does nothing.
                                if (it) {
                                    block.invoke()
                                }
                            })
                }
            })
        } else block.invoke()
    }

    override fun translucentFull(): Boolean {
        return true
    }

}
