/*
 * Keeps a single-choice selection: a tap clears the checkbox at the fragment's stored position,
 * then toggles the tapped row and records its position, or -1.
 */
package com.qz.wallpaper.module.user

import android.view.View
import android.widget.CheckedTextView

/**
 * check 点击事件
 */
internal class ReportCheckListener(private val adapter: ReportAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (adapter.fragment.selectedPosition != -1) {
            // 取消掉前一个位置的 check
            val prevView = adapter.getViewByPosition(adapter.fragment.selectedPosition, android.R.id.checkbox) as? CheckedTextView
            if (prevView != null) {
                prevView.isChecked = false
            }
        }
        // Tapping the row that is already selected clears it first, so it reads as unchecked,
        // flips back to checked and stays selected.
        val view = v as CheckedTextView
        val checked = !view.isChecked
        adapter.fragment.selectedPosition = if (checked) position else -1
        view.isChecked = checked
    }
}
