/*
 * Differs from the other rounded widgets only by its CheckedTextView base.
 */
package com.privibex.framework.uikit.widget.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * Checked text view on a rounded background whose colour is set through [delegate].
 */
open class RadiusCheckedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.checkedTextViewStyle) :
    AppCompatCheckedTextView(context, attrs, defStyleAttr) {

    /**
     * Created at construction and bound to this view; setBackgroundColor on it replaces the whole
     * background with a rounded one.
     */
    val delegate = RadiusViewDelegate(this)
}
