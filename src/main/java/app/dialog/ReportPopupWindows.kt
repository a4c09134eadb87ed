package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import c.v.a.n.h_2
import c.v.a.p.f_2
import c.v.a.q.h.d_2
import c.v.a.q.h.e_2
import com.qz.wallpaper.R
import com.qz.wallpaper.module.user.UserReportFragment

class ReportPopupWindows(private val block: (() -> ReportItem?)?) {
    private var menuPopup: d_2? = null

    fun showPopup(v: View) {
        // The popup is built only on the first call. Its listener keeps this first view's context
        // for every later launch.
        if (menuPopup == null) {
            val items: List<String> = arrayListOf("举报")
            val adapter = ArrayAdapter(v.context, R.layout.simple_list_item, items)
            val listener = AdapterView.OnItemClickListener { parent, view, position, id ->
                block?.invoke()?.let {
                    // "举报" is the only item, at position 0.
                    if (position == 0) {
                        UserReportFragment.launch(v.context, Bundle().apply {
                            putString("img_url", it.url)
                            putString("img_title", it.title)
                        })
                    }
                }
                menuPopup?.a()
            }
            menuPopup = e_2.a(
                v.context,
                f_2.a(v.context, 100),
                f_2.a(v.context, 200),
                adapter,
                listener
            )
                .b(3)
                .m(0)
                .d(true)
                .l(f_2.a(v.context, 5))
                .a(h_2.a(v.context))
        }
        menuPopup!!.a(v)
    }
}
