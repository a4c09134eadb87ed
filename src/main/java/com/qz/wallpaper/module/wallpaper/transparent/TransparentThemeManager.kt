/*
 * Runs one app-wide full-screen floating window, created with EasyFloat, that draws a
 * semi-transparent background image. Its state (open flag, scene, background uri) starts from
 * WallpaperPrefs and changes through the on...Changed methods and changeBackground. Each of these
 * can broadcast the change, and handleOnReceived replays received broadcasts with sendBroadcast =
 * false so they are not sent again. handleAccessibilityEvent decides from the event's package
 * whether the window should show, and showOrHideAppFloat and dismissAppFloat show or remove it by
 * TAG. The window's view is built lazily on first show, when the image view is captured and given
 * its alpha and background.
 */
package com.qz.wallpaper.module.wallpaper.transparent

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import com.blankj.utilcode.util.BarUtils
import com.lzf.easyfloat.permission.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.qz.wallpaper.R
import app.prefs.WallpaperPrefs as PrefsUtils
import com.wallpaper.base.widget.floating.callback.BrameNexCallback
import java.io.File

class TransparentThemeManager private constructor() {

    companion object {
        private val TAG = TransparentThemeManager::class.java.simpleName
        val instance: TransparentThemeManager
            get() = SingletonHolder.instance
    }

    /**
     * The holder object is initialised on first access to instance, so only one manager is ever
     * created.
     */
    private object SingletonHolder {
        val instance = TransparentThemeManager()

    }

    /**
     * Built on first show(): it fills the screen, cannot be dragged and is shifted up by the
     * status bar height. It is tagged with TAG, so isShow and dismiss can find it.
     */
    private val floatWindow by lazy {
        EasyFloat.with(Utils.getApp())
            .setShowPattern(ShowPattern.ALL_TIME)
            .setTag(TAG)
            .setSidePattern(SidePattern.RESULT_SIDE)
            .setGravity(Gravity.START, 0, -BarUtils.getStatusBarHeight())
            .setDragEnable(false)
            .registerCallbacks(BrameNexCallback())
            .setMatchParent(true, true)
            .setLayout(R.layout.layout_transparent_wallpaper) {
                bgImv = it.findViewById<ImageView>(android.R.id.icon).apply {
                    // Saved progress 0..100 is scaled to at most 0.6 alpha; the default of 50
                    // gives 50 / 100 * 0.6 = 0.3.
                    alpha = PrefsUtils.getTransparentThemeAlpha(50) / 100f * 0.6f
                }
                // A uri set through changeBackground before the view existed takes priority over
                // the saved file path. Both calls pass false, so building the view sends no
                // broadcast.
                uri?.apply {
                    changeBackground(this, false)
                } ?: kotlin.run {
                    val path: String? = PrefsUtils.transparentThemeWallpaperPath
                    if (!path.isNullOrEmpty()) {
                        changeBackground(Uri.fromFile(File(path)), false)
                    }

                }
            }
            .d(false)
    }
    /**
     * Null until the layout callback runs, so changeBackground and onAlphaChanged only reach the
     * image once the window has been shown.
     */
    private var bgImv: ImageView? = null
    private var isBrameNexOpen = PrefsUtils.getTransparentThemeOpen()

    /**
     * Values 0 to 3 are handled in handleAccessibilityEvent; any other scene never shows the
     * window.
     */
    private var scene = PrefsUtils.transparentThemeScene

    private var uri: Uri? = null

    /**
     * While open, only scene 0 shows the window right away; every other scene hides it until a
     * matching accessibility event shows it again.
     */
    fun onSceneChanged(scene: Int, sendBroadcast: Boolean = true) {
        this.scene = scene
        if (sendBroadcast)
            Utils.getApp().sendBroadcast(Intent("action_trans_theme_scene_changed").apply {
                putExtra("extra_trans_theme_scene", scene)
            })
        if (isBrameNexOpen) {
            showOrHideAppFloat(scene == 0)
        }
    }

    fun onBrameNexOpenChanged(isOpen: Boolean, sendBroadcast: Boolean = true) {
        isBrameNexOpen = isOpen
        if (sendBroadcast)
            Utils.getApp().sendBroadcast(Intent("action_trans_theme_open_state_changed").apply {
                putExtra("extra_trans_theme_open", isOpen)
            })
        if (isOpen) {
            // Evaluate visibility as if this app were in the foreground
            val fakeEvent = AccessibilityEvent.obtain()
            fakeEvent.packageName = Utils.getApp().packageName
            handleAccessibilityEvent(fakeEvent)
        } else {
            showOrHideAppFloat(false)
        }
    }

    fun isShow(): Boolean = EasyFloat.isShow(TAG)

    /**
     * Synchronized so that two callers cannot both see the window as hidden and call show twice.
     * Without the overlay permission the call returns silently and nothing is shown.
     */
    @Synchronized
    fun showOrHideAppFloat(show: Boolean) {
        if (show) {
            if (!PermissionUtils.checkPermission(Utils.getApp())) {
                return
            }
            if (!EasyFloat.isShow(TAG)) {
                floatWindow.show()
            }
            return
        }
        dismissAppFloat()
    }

    fun dismissAppFloat() {
        EasyFloat.dismiss(TAG)
    }

    /**
     * A package that does not match hides the window only on TYPE_WINDOW_CONTENT_CHANGED; other
     * event types leave it as it is. For example, with scene 3 a window-state event from another
     * package changes nothing.
     */
    fun handleAccessibilityEvent(event: AccessibilityEvent) {
        if (!isBrameNexOpen)
            return

        val packageName = event.packageName.toString()
        val eventType = event.eventType

        // Scene 0 shows everywhere, 1 and 2 only in one messenger app, 3 in either of them
        val shouldShow = when (scene) {
            0 -> true
            1 -> packageName == "com.tencent.mm"
            2 -> packageName == "com.tencent.mobileqq"
            3 -> packageName == "com.tencent.mm" || packageName == "com.tencent.mobileqq"
            else -> false
        }
        if (!shouldShow) {
            if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                showOrHideAppFloat(false)
            }
        } else {
            showOrHideAppFloat(shouldShow)
        }
    }

    /**
     * The uri is kept even when no view exists yet, so the lazy layout can apply it later.
     */
    fun changeBackground(uri: Uri, sendBroadcast: Boolean = true) {
        this.uri = uri
        if (sendBroadcast)
            Utils.getApp().sendBroadcast(Intent("action_trans_theme_background_changed").apply {
                putExtra("extra_trans_theme_background", uri)
            })
        bgImv?.let {
            Glide.with(it.context).load(uri).into(it)
        }

    }

    /**
     * Progress is not stored here. While closed, the view's alpha is left unchanged, and a newly
     * built view reads the saved value from prefs instead. For example, progress 100 gives 0.6.
     */
    fun onAlphaChanged(progress: Int, sendBroadcast: Boolean = true) {
        if (sendBroadcast)
            Utils.getApp().sendBroadcast(Intent("action_trans_theme_alpha_changed").apply {
                putExtra("extra_trans_theme_alpha", progress)
            })
        if (isBrameNexOpen) {
            bgImv?.alpha = progress / 100f * 0.6f
        }
    }

    /**
     * Each action maps to its setter with sendBroadcast = false, so receiving does not broadcast
     * again. Missing int or boolean extras fall back to 0 or false, while a missing background
     * extra throws at !!. A null intent or an unknown action does nothing.
     */
    fun handleOnReceived(intent: Intent?) {
        when (intent?.action) {
            "action_trans_theme_background_changed" -> {
                val uri: Uri = intent.getParcelableExtra("extra_trans_theme_background")!!
                changeBackground(uri, false)
            }
            "action_trans_theme_scene_changed" -> {
                onSceneChanged(intent.getIntExtra("extra_trans_theme_scene", 0), false)
            }
            "action_trans_theme_open_state_changed" -> {
                onBrameNexOpenChanged(intent.getBooleanExtra("extra_trans_theme_open", false), false)
            }
            "action_trans_theme_alpha_changed" -> {
                onAlphaChanged(intent.getIntExtra("extra_trans_theme_alpha", 0), false)
            }
        }
    }
}
