/*
 * Builds the lock screen settings page entirely in code: a scroll view holding a vertical list of
 * LockSettingItemLayout rows, four on/off rows and two rows that cycle through choices. Each
 * change is written to LockSettings first and then pushed to the live LockManager, either through
 * its params object or its direction and effect callbacks, so the running lock screen follows it
 * at once. Turning the lock on also starts LockScreenService.
 */
package com.qz.wallpaper.module.lockscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import app.device.LockManager
import app.device.LockSettings
import com.alibaba.android.arouter.facade.annotation.Route
import com.qz.wallpaper.R
import com.qz.wallpaper.module.lockscreen.view.LockSettingItemLayout

/**
 * 锁屏设置: switches and choices stored in LockSettings; effect and direction also go to LockManager
 * so the lock screen views follow them.
 */
@Route(path = "/lock/setting")
class LockSettingActivity : AppCompatActivity() {

    companion object {
        /**
         * The index of a label here is the effect number stored and passed to onEffectChanged.
         */
        private val effects = arrayOf("平移", "气泡", "擦除", "圆环", "模糊")

        fun start(context: Context) {
            val intent = Intent(context, LockSettingActivity::class.java)
            // A non-activity context has no task to join, so the new-task flag is required.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "锁屏设置"
        // Read once: the lambdas below all write into this same params object.
        val params = LockManager.getInstance().params
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })

        list.addView(checkRow("开启锁屏", LockSettings.isEnabled()) { checked ->
            LockSettings.setEnabled(checked)
            params.enable = checked
            if (checked) LockScreenService.startService(this, true)
        })
        list.addView(checkRow("自动切换壁纸", LockSettings.isAutoChange()) { checked ->
            LockSettings.setAutoChange(checked)
            params.autoChange = checked
        })
        list.addView(checkRow("仅在WiFi下切换", LockSettings.isAutoChangeOnlyWifi()) { checked ->
            LockSettings.setAutoChangeOnlyWifi(checked)
            params.onlyWifi = checked
        })
        list.addView(checkRow("保存在线壁纸", LockSettings.isSaveLoaded()) { checked ->
            LockSettings.setSaveLoaded(checked)
            params.save = checked
        })
        // Direction labels come from resources, so their count sets how many choices choiceRow
        // cycles through.
        val directions = resources.getStringArray(R.array.array_lock_swipe_direction)
        list.addView(choiceRow("解锁方向", directions, LockSettings.getGestureDirection()) { index ->
            LockSettings.setGestureDirection(index)
            LockManager.getInstance().onDirectionChanged(index)
        })
        list.addView(choiceRow("解锁特效", effects, LockSettings.getGestureEffect()) { index ->
            LockSettings.setGestureEffect(index)
            LockManager.getInstance().onEffectChanged(index)
        })
    }

    /** A row whose checkbox stores its new state. */
    private fun checkRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit): LockSettingItemLayout {
        val row = LockSettingItemLayout(this)
        row.setTitle(title)
        row.setMoreTitle("")
        // The block flips the box itself before reporting, so onChange gets the state after the
        // tap.
        row.setChecked(checked).setCheckboxBlock { tv ->
            tv.isChecked = !tv.isChecked
            onChange(tv.isChecked)
            true
        }
        return row
    }

    /** A row that steps to the next choice on each tap and shows it. */
    private fun choiceRow(title: String, choices: Array<String>, current: Int, onChange: (Int) -> Unit): LockSettingItemLayout {
        val row = LockSettingItemLayout(this)
        // A stored index outside the array, for example 7 with five effects, falls back to the
        // first choice.
        var index = if (current in choices.indices) current else 0
        row.setTitle(title)
        row.setMoreTitle(choices[index])
        // Choice rows show text only, so the checkbox is hidden.
        row.findViewById<android.view.View>(R.id.lock_setting_check).visibility = android.view.View.GONE
        // Built in code, so onFinishInflate does not run and the row's own click listener is set here.
        row.setOnClickListener {
            // Wraps around: with five effects, index 4 steps to 0.
            index = (index + 1) % choices.size
            row.setMoreTitle(choices[index])
            onChange(index)
        }
        return row
    }
}
