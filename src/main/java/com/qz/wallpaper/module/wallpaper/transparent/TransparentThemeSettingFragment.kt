/*
 * Runs the transparent-theme settings screen. setupViews restores the on/off switch, the alpha and
 * sound sliders and the scene selection from WallpaperPrefs, then registerListener wires each
 * control. Each change is written to WallpaperPrefs and most are also pushed to the
 * TransparentThemeManager singleton, with a Umeng event for several actions. The scene is one
 * integer shared by the scene switch and the WeChat and QQ check boxes: 0 when the switch is off,
 * 1 for WeChat only, 2 for QQ only and 3 for both. The QQ/WeChat scenes need the accessibility
 * service and the wallpaper picker needs the floating-window permission, so both are checked and
 * the user is sent to the system settings when either is missing.
 */
package com.qz.wallpaper.module.wallpaper.transparent

import android.net.Uri
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.lzf.easyfloat.interfaces.OnPermissionResult
import com.lzf.easyfloat.permission.PermissionUtils
import com.qmuiteam.qmui.widget.QMUISlider
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qz.wallpaper.R
import app.wallpaper.ui.TitleBarFragment
import app.dialog.DialogFactory
import com.qz.wallpaper.module.lockscreen.view.LockSettingItemLayout
import app.prefs.WallpaperPrefs
import com.qz.wallpaper.util.accessibility.AccessibilityUtils
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.uikit.widget.dialog.TipDialog
import com.privibex.framework.uikit.widget.radius.RadiusTextView
import java.io.File

class TransparentThemeSettingFragment : TitleBarFragment(), View.OnClickListener {
    /**
     * Set once the open-switch toast has been shown, so that hint appears at most once per
     * fragment instance.
     */
    private var permissionHintShown = false

    override fun createContentView(): Int {
        return R.layout.fragment_transparent_theme_setting
    }

    override fun setupViews() {
        super.setupViews()
        setTitle("透明主题")
        val open = WallpaperPrefs.getTransparentThemeOpen()
        requireView().findViewById<LockSettingItemLayout>(R.id.transparent_theme_setting_open).setChecked(open)
        // Alpha and sound both fall back to 50 when nothing is stored.
        requireView().findViewById<QMUISlider>(R.id.transparent_theme_setting_alpha_slider).setCurrentProgress(
            WallpaperPrefs.getTransparentThemeAlpha(50)
        )
        requireView().findViewById<QMUISlider>(R.id.transparent_theme_setting_sound_slider).setCurrentProgress(
            WallpaperPrefs.getTransparentThemeSound(50)
        )
        val type = WallpaperPrefs.transparentThemeScene
        val isAccessibilityEnable = AccessibilityUtils.isAccessibilityEnabled(context)
        // The switch shows as on only when a QQ/WeChat scene is stored and accessibility is
        // running. With accessibility off it reads as off, but the stored type is kept.
        requireView().findViewById<LockSettingItemLayout>(R.id.transparent_theme_setting_scene).setChecked(
            (type != 0 && isAccessibilityEnable))
        // Decoding the type: 1 checks only WeChat, 2 only QQ, and 0, 3 or any other value check
        // both boxes.
        requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_wechat).isChecked =
            type != 2
        requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_qq).isChecked =
            type != 1
        // Repeats those check states and also hides the box row when the type is 0.
        onSceneChanged(type)
        // Scene 0 is sent to the manager again only when the theme is on, the scene is 0 and the
        // manager reports nothing shown.
        if (!TransparentThemeManager.instance.isShow() && open && type == 0) TransparentThemeManager.instance
            .onSceneChanged(type)
        // A QQ/WeChat scene is selected but the accessibility service is off
        if (open && type != 0 && !isAccessibilityEnable) {
            // The dialog's button opens the accessibility settings and then dismisses the dialog.
            val ctx = requireContext()
            DialogFactory.showMessagePositiveDialog(ctx,
                "辅助功能已失效,QQ或微信透明主题无效,找到【辅助功能(无障碍)】-【${resources.getString(R.string.app_name)}】重新开启即可",
                "去开启",
                { dialog, _ ->
                    AccessibilityUtils.openAccessibilitySettings(context)
                    dialog.dismiss()
                })
        }
        this.registerListener()
    }

    private fun registerListener() {
        // The new state is taken as the inverse of the current isChecked. It is saved, passed to
        // the manager and logged as "1" or "0".
        requireView().findViewById<LockSettingItemLayout>(R.id.transparent_theme_setting_open).setCheckboxBlock {
            val open = !it.isChecked
            WallpaperPrefs.setTransparentThemeOpen(open)
            TransparentThemeManager.instance.onBrameNexOpenChanged(open)
            val params = HashMap<String, String>()
            params["open"] = if (open) "1" else "0"
            MobclickAgent.onEvent(context, "trans_theme_open", params)
            if (open && !permissionHintShown) {
                permissionHintShown = true
                ToastUtils.showShort("如开启所有权限后,仍无法正常显示,请重新开关下")
            }
            return@setCheckboxBlock false
        }
        requireView().findViewById<QMUISlider>(R.id.transparent_theme_setting_alpha_slider).setCallback(
            AlphaSliderListener()
        )
        /// 点击事件
        requireView().findViewById<LockSettingItemLayout>(R.id.transparent_theme_setting_scene)?.getTitleTextView()?.setOnClickListener {
            this.showHintDialog("权限开启后,手机状态栏会出现警示提示,如关闭QQ和微信会失效(部分机型不显示需重启才生效),两种方式,只能二选一")
        }
        requireView().findViewById<LockSettingItemLayout>(R.id.trans_wallpaper_setting_float)?.getTitleTextView()?.setOnClickListener {
            this.showHintDialog("如设置无效,请重新开关【悬浮窗】,或重启手机再设置")
        }
        // When isChecked is true the switch is turning off: the scene resets to 0 and the box row
        // is hidden. Otherwise the manager's app float is dismissed and the scene is rebuilt from
        // the two boxes.
        requireView().findViewById<LockSettingItemLayout>(R.id.transparent_theme_setting_scene)?.setCheckboxBlock {
            if (it.isChecked) {
                WallpaperPrefs.setTransparentThemeScene(0)
                TransparentThemeManager.instance.onSceneChanged(0)
                //进一步隐藏
                requireView().findViewById<LinearLayout>(R.id.transparent_theme_setting_scene_check).visibility =
                    View.GONE
                val params = HashMap<String, String>()
                params["scene"] = "0"
                MobclickAgent.onEvent(context, "trans_theme_scene", params)
            } else {
                TransparentThemeManager.instance.dismissAppFloat()
                val wechat = requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_wechat).isChecked
                val qq =
                    requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_qq).isChecked
                // Both boxes give 3, WeChat alone 1, QQ alone 2 and neither -1; the click handlers
                // below store 0 for neither. For example, only QQ checked stores 2.
                val type = when {
                    wechat && qq -> 3
                    wechat -> 1
                    qq -> 2
                    else -> -1
                }
                val params = HashMap<String, String>()
                params["scene"] = "${type}"
                MobclickAgent.onEvent(context, "trans_theme_scene", params)
                WallpaperPrefs.setTransparentThemeScene(type)
                TransparentThemeManager.instance.onSceneChanged(type)
                // The scene is saved before the accessibility check, so with the service off the
                // choice still persists while the user is sent to settings. This path returns true
                // and every other path returns false.
                if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
                    //显示弹窗然后跳转
                    showJumpToSettingDialog()
                    return@setCheckboxBlock true
                } else {
                    //进一步展示
                    requireView().findViewById<LinearLayout>(R.id.transparent_theme_setting_scene_check).visibility =
                        View.VISIBLE
                }
            }
            return@setCheckboxBlock false
        }
        requireView().findViewById<QMUISlider>(R.id.transparent_theme_setting_sound_slider).setCallback(
            SoundSliderListener()
        )
        // Plain clicks also reach onClick, so the scene item has both a checkbox block and a click
        // listener.
        requireView().findViewById<LockSettingItemLayout>(R.id.transparent_theme_setting_scene).setOnClickListener(this)
        requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_wechat).setOnClickListener(this)
        requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_qq).setOnClickListener(this)
        requireView().findViewById<LockSettingItemLayout>(R.id.trans_wallpaper_setting_float).setOnClickListener(this)
        requireView().findViewById<RadiusTextView>(R.id.trans_wallpaper_setting).setOnClickListener(this)

    }

    /**
     * Info-style tip that the user closes by tapping outside it.
     */
    private fun showHintDialog(message: String) {
        val dialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO).setTipWord(message).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun updateFloatTitle(state: Boolean) {
        // Uses view? so that a permission result arriving after the view is destroyed does
        // nothing.
        val preference = view?.findViewById<LockSettingItemLayout>(R.id.trans_wallpaper_setting_float)
        preference?.run {
            setMoreTitle(if (state) "已开启" else "去开启")
        }
    }

    override fun onClick(v: View) {

        val id = v.id
        // A click on the scene item only prompts for accessibility when the service is off.
        if (id == R.id.transparent_theme_setting_scene) {
            if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
                showJumpToSettingDialog()
            }
        } else if (id == R.id.transparent_theme_setting_scene_wechat) {
            onWeChatSceneClicked(v)
        } else if (id == R.id.transparent_theme_setting_scene_qq) {
            onQQSceneClicked(v)
        } else if (id == R.id.trans_wallpaper_setting_float) {
            MobclickAgent.onEvent(requireContext(), "trans_theme_float")
            val activity = requireActivity()
            // Asks for the floating-window permission through EasyFloat, then shows 已开启 or 去开启
            // according to the result.
            PermissionUtils.requestPermission(activity, object : OnPermissionResult {
                override fun permissionResult(granted: Boolean) {
                    updateFloatTitle(granted)
                }
            })
        } else if (id == R.id.trans_wallpaper_setting) {
            selectAlbum()
        }
    }

    private fun selectAlbum() {
        val ctx = requireContext()
        // Picking a wallpaper needs the floating-window permission. Without it a failure tip is
        // shown and the picker never opens.
        if (!PermissionUtils.checkPermission(ctx)) {
            TipDialog(context).showTipDialog(QMUITipDialog.Builder.ICON_TYPE_FAIL, "未开启悬浮窗权限")
            return
        }
        // Single-choice image picker with no camera entry, shown in a three-column grid.
        com.yanzhenjie.album.Album.image(this).singleChoice().camera(false).columnCount(3).onResult {
            // An empty result list and an empty path both become null and lead to the not-found
            // tip.
            val path = it.firstOrNull()?.path?.ifEmpty { null }
            if (path == null) {
                TipDialog(context).showTipDialog(QMUITipDialog.Builder.ICON_TYPE_FAIL, "找不到文件,请稍候再试")
                return@onResult
            }
            MobclickAgent.onEvent(requireContext(), "trans_theme_set_wallpaper")
            // The path is saved first, then the manager loads it as a file Uri.
            WallpaperPrefs.setTransparentThemeWallpaperPath(path)
            TransparentThemeManager.instance.changeBackground(Uri.fromFile(File(path)))
        }.start()
    }

    private fun onQQSceneClicked(v: View) {
        val qq = v as CheckedTextView
        // Toggles this box, then combines it with the WeChat box: QQ on with WeChat off gives 2,
        // both on gives 3, both off gives 0.
        val isChecked = !qq.isChecked
        qq.isChecked = isChecked
        val wechat = requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_wechat).isChecked
        // 3 when both boxes are checked, 2 when only QQ is checked, 1 when only WeChat is.
        val type = when {
            wechat && isChecked -> 3
            isChecked -> 2
            wechat -> 1
            else -> 0
        }
        WallpaperPrefs.setTransparentThemeScene(type)
        TransparentThemeManager.instance.onSceneChanged(type)
    }

    private fun onWeChatSceneClicked(v: View) {
        val wechat = v as CheckedTextView
        // Same rule from the WeChat side: WeChat turned on while QQ is on gives 3, and WeChat
        // turned off while QQ is off gives 0.
        val isChecked = !wechat.isChecked
        wechat.isChecked = isChecked
        val qq = requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_qq).isChecked
        // 3 when both boxes are checked, 1 when only WeChat is checked, 2 when only QQ is.
        val type = when {
            isChecked && qq -> 3
            isChecked -> 1
            qq -> 2
            else -> 0
        }
        WallpaperPrefs.setTransparentThemeScene(type)
        TransparentThemeManager.instance.onSceneChanged(type)
    }

    private fun onSceneChanged(type: Int) {
        // Only updates views and never touches prefs or the manager, so callers must save and
        // dispatch the type themselves.
        requireView().findViewById<LinearLayout>(R.id.transparent_theme_setting_scene_check).visibility =
            if (type == 0) View.GONE else View.VISIBLE
        requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_wechat).isChecked = type != 2
        requireView().findViewById<CheckedTextView>(R.id.transparent_theme_setting_scene_qq).isChecked = type != 1
    }

    /**
     * 授权弹窗
     */
    private fun showJumpToSettingDialog() {
        val ctx = requireContext()
        // The button opens the accessibility settings and then dismisses the dialog.
        DialogFactory.showMessagePositiveDialog(
            ctx,
            "找到【辅助功能(无障碍)】-【${resources.getString(R.string.app_name)}】开启即可",
            "去开启"
        ) { dialog, _ ->
            AccessibilityUtils.openAccessibilitySettings(context)
            dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = requireContext()
        // Checked again on every resume, because the floating-window permission can be changed in
        // system settings while the fragment is paused.
        val enabled = PermissionUtils.checkPermission(activity)
        updateFloatTitle(enabled)
    }

    class AlphaSliderListener : QMUISlider.DefaultCallback() {

        /**
         * Saves only when the finger lifts rather than on every drag step, then applies the alpha
         * through the manager.
         */
        override fun onTouchUp(slider: QMUISlider?, currentValue: Int, percentage: Int) {
            super.onTouchUp(slider, currentValue, percentage)
            WallpaperPrefs.setTransparentThemeAlpha(currentValue)
            TransparentThemeManager.instance.onAlphaChanged(currentValue)
        }

    }


    class SoundSliderListener : QMUISlider.DefaultCallback() {

        override fun onTouchUp(slider: QMUISlider?, currentValue: Int, percentage: Int) {
            super.onTouchUp(slider, currentValue, percentage)
            // The sound level is only persisted; the manager is not notified here.
            WallpaperPrefs.setTransparentThemeSound(currentValue)
        }

    }


}
