/*
 * Builds a bottom-sheet panel of comic reading settings, reading each control's starting value
 * from CommConfigPrefs and writing each change back there. The layout is inflated and wired as
 * soon as the dialog object is constructed, but the QMUIBottomSheet around it is only created on
 * the first show(). Reading mode and page switching are also forwarded to the given
 * ComicSettingView, while brightness goes straight to the hosting Activity's window.
 */
package com.qz.wallpaper.module.comic

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import com.common.ui.util.BrightnessUtils
import com.google.android.material.radiobutton.MaterialRadioButton
import com.qmuiteam.qmui.widget.QMUISlider
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qz.wallpaper.R
import app.prefs.CommConfigPrefs

class ComicChapterSettingDialog(private val context: Context, private val comicSettingView: ComicSettingView) :
    View.OnClickListener {

    private val settingView: View =
        View.inflate(
            context, R.layout.layout_comic_setting, null
        ).apply {
            val comicSettingState = this.findViewById<RadioGroup>(R.id.comic_setting_state)
            // 1 = normal, 2 = japan, anything else = roll
            when (CommConfigPrefs.comicReadState) {
                1 -> comicSettingState.check(R.id.comic_setting_normal)
                2 -> comicSettingState.check(R.id.comic_setting_japan)
                else -> comicSettingState.check(R.id.comic_setting_roll)
            }

            val comicSettingPageSwitch = this.findViewById<CheckBox>(R.id.comic_setting_page_switch)
            comicSettingPageSwitch.isChecked = CommConfigPrefs.isComicSwitchPage

            // The slider works in percent and the pref in 0..255, so a stored 128 shows as
            // 128*100/255 = 50, and moving to 50 writes back 255*0.5 = 127.
            this.findViewById<QMUISlider>(R.id.comic_setting_brightness_slider).setCurrentProgress(
                (CommConfigPrefs.comicReadBrightness * 100 / 255f).toInt()
            )
            // The callback is attached after setCurrentProgress, so restoring the slider neither
            // rewrites the pref nor touches the window; the constructor's context must be an
            // Activity or the cast in the callback throws.
            this.findViewById<QMUISlider>(R.id.comic_setting_brightness_slider).setCallback(BrightnessCallback(this))

            // All three mode buttons share onClick, which turns the clicked id back into the
            // stored number.
            this.findViewById<MaterialRadioButton>(R.id.comic_setting_normal).setOnClickListener(this@ComicChapterSettingDialog)
            this.findViewById<View>(R.id.comic_setting_japan).setOnClickListener(this@ComicChapterSettingDialog)
            this.findViewById<View>(R.id.comic_setting_roll).setOnClickListener(this@ComicChapterSettingDialog)
            // Attached after isChecked is restored, so the restore neither writes the pref back
            // nor calls setSwitchPage.
            this.findViewById<CheckBox>(R.id.comic_setting_page_switch).setOnCheckedChangeListener { _, isChecked ->
                CommConfigPrefs.isComicSwitchPage = isChecked
                comicSettingView.setSwitchPage(isChecked)
            }
        }

    /**
     * Deferred so that a dialog object that is never shown never builds the sheet; settingView is
     * added exactly once.
     */
    private val bottomSheetDialog: QMUIBottomSheet by lazy {
        QMUIBottomSheet(context).apply {
            this.addContentView(settingView)
        }
    }

    override fun onClick(v: View) {
        // The roll button maps to 0, which the restore above treats as roll like any value other
        // than 1 or 2.
        val status = when (v.id) {
            R.id.comic_setting_normal -> 1
            R.id.comic_setting_japan -> 2
            else -> 0
        }
        CommConfigPrefs.comicReadState = status
        comicSettingView.onReadStateChanged(status)
    }

    class BrightnessCallback(private val view: View) : QMUISlider.DefaultCallback() {

        /**
         * fromUser is ignored, so any later programmatic progress change also updates the window
         * and the pref.
         */
        override fun onProgressChange(qmuiSlider: QMUISlider?, percent: Int, value: Int, fromUser: Boolean) {
            // Percent 40 gives 255 * 0.4 = 102.
            val brightness = (255 * (percent / 100f)).toInt()
            BrightnessUtils.setWindowBrightness((view.context as Activity).window, brightness)
            CommConfigPrefs.comicReadBrightness = brightness
        }
    }

    fun show() {
        bottomSheetDialog.show()
    }
}
