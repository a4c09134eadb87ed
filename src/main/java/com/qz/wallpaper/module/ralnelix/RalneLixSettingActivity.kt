/*
 * Settings screen for the automatic wallpaper change. The master switch enables the service and
 * greys out the other items. The Wi-Fi, save and rest-mode switches each send a boolean broadcast
 * through RalneLixManager. The type and interval items open QMUI dialogs, but only while the
 * master switch is checked. Their choices are written to RalneLixPrefs and then broadcast so the
 * receiving side can pick them up.
 */
package com.qz.wallpaper.module.ralnelix

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.qz.wallpaper.R
import app.ralnelix.RalneLixActions
import app.ralnelix.RalneLixExtras
import app.ralnelix.RalneLixPrefs
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.integration.ImmersionBarOptions

@Route(path = "/wallpaper/timer_setting")
class RalneLixSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Resolved lazily on first use, after the layout is set. The master switch is left out, so
     * batchEnable never disables it and it can turn the feature back on.
     */
    private val group : List<View> by lazy {
        listOf(
            R.id.timer_wallpaper_setting_interval,
            R.id.timer_wallpaper_setting_type,
            R.id.timer_wallpaper_setting_only_wifi,
            R.id.timer_wallpaper_setting_save,
            R.id.timer_wallpaper_setting_reset_model
        ).map {
            findViewById<RalneLixItemLayout>(it)
        }
    }

    /**
     * Holds the bit mask of the selected types as built in changeType; it is seeded from prefs in
     * setupViews.
     */
    private var checkedWallpaperType = 0

    override fun applyImmersionBar(): ImmersionBarOptions? {
        return ImmersionBarOptions.Builder()
            .keyboardEnable(true)
            .build()
    }

    override fun translucentFull() = true

    override fun initLayoutResId(savedInstanceState: Bundle?) = R.layout.activity_ralnelix_setting

    override fun setupViews() {
        // Toggling the master switch first updates the service state, then enables or disables the
        // dependent items to match.
        findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_open).setCheckedChangeListener { _, isChecked ->
            RalneLixService.setEnabled(this, isChecked)
            batchEnable(isChecked)
        }
        findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_only_wifi).setCheckedChangeListener { _, isChecked ->
            RalneLixManager.sendBooleanBroadcast(this, RalneLixActions.ACTION_LOAD_TYPE, isChecked)
        }
        findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_save).setCheckedChangeListener { _, isChecked ->
            RalneLixManager.sendBooleanBroadcast(this, RalneLixActions.ACTION_SAVE, isChecked)
        }
        findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_reset_model).setCheckedChangeListener { _, isChecked ->
            RalneLixManager.sendBooleanBroadcast(this, RalneLixActions.ACTION_REST_MODE, isChecked)
        }
        val type = RalneLixPrefs.getType()
        checkedWallpaperType = type
        // When the stored state is closed, the dependent items start disabled; when it is open,
        // they are left as they are.
        if (!RalneLixPrefs.isOpen()) {
            batchEnable(false)
        }
        findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_type).setOnClickListener(this)
        findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_interval).setOnClickListener(this)
    }

    private fun batchEnable(enable: Boolean) {
        group.forEach {
            it.isEnabled = enable
        }
    }

    /**
     * Type and interval clicks go through callbackOnStateOpen, so their dialogs open only while
     * the master switch is checked.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.timer_wallpaper_setting_only_wifi,
            R.id.timer_wallpaper_setting_save,
            R.id.timer_wallpaper_setting_reset_model -> callbackOnStateOpen()

            R.id.timer_wallpaper_setting_type -> changeType()

            R.id.timer_wallpaper_setting_interval -> setInterval()

        }
    }

    /**
     * An index is pre-checked when all of its bits are in the stored mask. With mask 5, Beauty (1)
     * and Comic (4) show as checked.
     */
    private fun changeType() = callbackOnStateOpen {
        // Collects dialog positions rather than bits, because setCheckedItems takes indexes in the
        // same order as getTitles.
        val list = ArrayList<Int>()
        val types = RalneLixType.getTypes()
        val type = RalneLixPrefs.getType()
        for (index in types.indices) {
            if (containType(type, types[index])) {
                list.add(index)
            }
        }

        val builder = QMUIDialog.MultiCheckableDialogBuilder(this)
            .setTitle("选择壁纸类型")
            .setCheckedItems(list.toIntArray())
        // Item taps do nothing here; the checked set is read from builder only when the confirm
        // action runs.
        builder.addItems(RalneLixType.getTitles()) { _, _ -> }
            .addAction("取消") { dialog, _ ->
                dialog?.dismiss()
            }.addAction("确定") { dialog, _ ->
                val checkedItem = builder.getCheckedItemIndexes()
                // With nothing checked, a toast is shown and the dialog stays open, so an empty
                // mask is never saved.
                if (checkedItem == null || (checkedItem.isEmpty())) {
                    ToastUtils.showShort("请选择在线壁纸类型")
                } else {
                    // ORs together the bit of each checked position; positions 0 and 2 give 1 or 4
                    // = 5.
                    var selectedMask = 0
                    checkedItem.forEach {
                        selectedMask = selectedMask or types[it]
                    }
                    checkedWallpaperType = selectedMask
                    RalneLixPrefs.setType(checkedWallpaperType)
                    sendBroadcast(Intent(RalneLixActions.ACTION_TYPE).putExtra(RalneLixExtras.EXTRA_PARAMS, checkedWallpaperType))
                    if (dialog != null) {
                        dialog.dismiss()
                    } else {
                        ToastUtils.showShort("请选择在线壁纸类型")
                    }
                }
            }.create()
        builder.show()
    }

    private fun setInterval() = callbackOnStateOpen {
        // The stored value is a position in the timer_wallpaper_interval array and is used
        // directly as the checked index.
        val intervalValue = RalneLixPrefs.getInterval()
        QMUIDialog.CheckableDialogBuilder(this)
            .setTitle("设置壁纸切换频率")
            .setCheckedIndex(intervalValue)
            .addItems(resources.getStringArray(R.array.timer_wallpaper_interval)) { dialog, which ->
                RalneLixPrefs.setInterval(which)
                // A tap saves and broadcasts at once, without a confirm step.
                RalneLixManager.sendIntervalBroadcast(this, which)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * With no callback, this only shows the toast when the master switch is off.
     */
    private fun callbackOnStateOpen(callback : (() -> Unit)? = null) {
        if (!findViewById<RalneLixItemLayout>(R.id.timer_wallpaper_setting_open).isChecked()) {
            ToastUtils.showShort("请先打开自动换壁纸开关")
        } else {
            callback?.invoke()
        }
    }

    /**
     * True when every bit of curType is set in allType: with allType 5, curType 4 gives 4 == 4
     * (true), while curType 2 gives 0 (false).
     */
    private fun containType(allType : Int, curType : Int) : Boolean {
        return (allType and curType) == curType
    }
}
