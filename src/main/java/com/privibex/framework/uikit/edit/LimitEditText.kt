/*
 * The view itself adds no behaviour; only the static length rule is provided.
 */
package com.privibex.framework.uikit.edit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text whose length is counted by [calculateLength]: a full-width character counts 1, an ASCII one half.
 */
open class LimitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Each char below code 128 adds 0.5 and any other char adds 1.0, then the sum rounds up.
         * For example, "abc" gives 1.5, which becomes 2, and an empty string gives 0.
         */
        fun calculateLength(text: String): Int = Math.ceil(text.sumOf { if (it.code < 128) 0.5 else 1.0 }).toInt()
    }
}
