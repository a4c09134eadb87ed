/*
 * Binds each report reason to a checkable row, sets its checked state from the fragment's
 * selectedPosition, and gives it a ReportCheckListener for that row's position.
 */
package com.qz.wallpaper.module.user

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import wallpaper.usercenter.model.ReportType

internal class ReportAdapter(val fragment: UserReportFragment, layoutResId: Int, data: List<ReportType>) : BaseQuickAdapter<ReportType, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ReportType) {
        helper.setText(android.R.id.checkbox, item.type)
        val position = helper.adapterPosition
        val checkView = helper.getView<CheckedTextView>(android.R.id.checkbox)
        // Rebinding restores the check mark from selectedPosition, so a recycled row, or one the
        // listener could not reach, shows the correct state.
        checkView.isChecked = position == fragment.selectedPosition
        checkView.setOnClickListener(ReportCheckListener(this, position))
    }
}
