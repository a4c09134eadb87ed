/*
 * Shows a small list popup with a single report entry, anchored to a view. The popup is built on
 * the first showPopup call and then reused. Picking the entry asks block for a ReportItem and, if
 * it returns one, opens UserReportFragment with that item's url and title. The popup is dismissed
 * in every case.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qz.wallpaper.R
import com.qz.wallpaper.module.user.UserReportFragment

class ReportPopupWindows(private val block: (() -> ReportItem?)?) {
    private var menuPopup: QMUIPopup? = null

    fun showPopup(v: View) {
        if (menuPopup == null) {
            // There is only one entry, so position 0 is the only value the click listener can
            // receive.
            val items: List<String> = arrayListOf("举报")
            val adapter = ArrayAdapter(v.context, R.layout.simple_list_item, items)
            // block is invoked at click time, not when the popup is built, so the report uses
            // whatever item it returns at that moment.
            val listener = AdapterView.OnItemClickListener { parent, view, position, id ->
                block?.invoke()?.let {
                    if (position == 0) {
                        UserReportFragment.launch(v.context, Bundle().apply {
                            putString("img_url", it.url)
                            putString("img_title", it.title)
                        })
                    }
                }
                // Runs even when block is null or returns null, so the popup always closes after a
                // tap.
                menuPopup?.dismiss()
            }
            // The size arguments are given in dp and converted to pixels for this context.
            menuPopup = QMUIPopups.listPopup(
                v.context,
                QMUIDisplayHelper.dp2px(v.context, 100),
                QMUIDisplayHelper.dp2px(v.context, 200),
                adapter,
                listener
            )
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(v.context, 5))
                .skinManager(QMUISkinManager.defaultInstance(v.context))
        }
        // Later calls reuse the popup, adapter and listener built with the first view's context
        // and only change the anchor.
        menuPopup!!.show(v)
    }
}
