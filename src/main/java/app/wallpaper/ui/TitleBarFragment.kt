/*
 * A fragment with a title bar above a content area. Subclasses return a layout id from
 * createContentView, and that layout is inflated into the root layout while the view is bound.
 * Title bar clicks reach onClicked, and by default actions 0 and 1 finish the host activity.
 */
package app.wallpaper.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.qz.wallpaper.R
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.titlebar.TitleBarLayout

open class TitleBarFragment : BaseFragment(), TitleBarLayout.TitleBarListener {
    /**
     * This is looked up from the fragment view on every access, so it throws if used before the
     * view exists.
     */
    private val titleBar: TitleBarLayout get() = requireView().findViewById(R.id.titleBar)

    override fun getLayoutId(): Int {
        return R.layout.fragment_titlebar
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun onBeforeBindView(view: View) {
        super.onBeforeBindView(view)
        val layoutId = createContentView()
        // The value -1 is the default and means there is no content view, so nothing is inflated.
        if (layoutId != -1) {
            val contentView = View.inflate(context, layoutId, null)
            view.findViewById<LinearLayout>(R.id.rootLayout).addView(contentView, createContentLayoutParams())
        }
        // Registering here means title bar clicks reach onTitleBarItemClick, which forwards them
        // to onClicked.
        view.findViewById<TitleBarLayout>(R.id.titleBar).titleBarListener = this
    }

    /**
     * 设置标题栏
     */
    fun setTitle(title: String) {
        titleBar.setCenterTitle(title)
    }

    /**
     * 创建内容区域的布局参数，默认是MATCH
     */
    open fun createContentLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onTitleBarItemClick(v: View, position: Int) = onClicked(v, position)

    open fun onClicked(v: View, action: Int) {
        when (action) {
            0, 1 -> {
                activity?.finish()
            }
        }
    }

    open fun createContentView(): Int {
        return -1
    }
}
