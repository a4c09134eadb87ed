/*
 * Draws the lock-screen clock as two self-updating TextClocks stacked and centred horizontally, in
 * white.
 */
package com.qz.wallpaper.module.lockscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextClock

/**
 * The lock-screen clock area: time above date.
 */
class LockTimeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Hours and minutes at 56sp; the 12-hour pattern carries no AM/PM marker.
        addView(TextClock(context).apply { format24Hour = "HH:mm"; format12Hour = "hh:mm"; textSize = 56f; setTextColor(-1) })
        // Month, day and weekday name, the same pattern in 12- and 24-hour mode.
        addView(TextClock(context).apply { format24Hour = "M月d日 EEEE"; format12Hour = "M月d日 EEEE"; textSize = 16f; setTextColor(-1) })
    }
}
