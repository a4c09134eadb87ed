/*
 * A text watcher keeps the end drawable in step with the text. onTouchEvent reads that same
 * drawable slot to decide whether a released touch landed on it and should empty the field.
 */
package com.privibex.framework.uikit.edit

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text with a clear button at its end, shown while it holds text.
 */
open class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        // The icon starts hidden, and the watcher is only added after this call, so only edits
        // made later can show it.
        showClear(false)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showClear(!s.isNullOrEmpty())
        })
    }

    private fun showClear(show: Boolean) {
        // The icon keeps its intrinsic size as its bounds, and onTouchEvent measures the hit area
        // from that width.
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (show) clearIcon else null, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Slot 2 is the right drawable, which is set only while text exists. A release counts when
        // x ≥ width − paddingRight − icon width, for example 400 − 16 − 48 = 336.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null &&
            event.x >= width - paddingRight - compoundDrawables[2].bounds.width()) {
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
