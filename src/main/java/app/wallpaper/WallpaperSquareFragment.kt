/*
 * Shows four pages in a ViewPager under a scrollable tab strip. setupViews builds the adapter
 * before the tabs, and then refreshes the adapter. Page 0 is a special page and the last page is a
 * classify page. The pages between them are three-column lists asking for "new" or "recommend"
 * items.
 */
package app.wallpaper

import android.graphics.Color
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils

import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.WallPaperListFragment
import com.qz.wallpaper.module.wallpaper.WallPaperListParams
import com.privibex.framework.base.BaseFragment

import app.wallpaper.classify.WallpaperClassifyFragment
import wallpaper.special.ui.WallpaperSpecialFragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class WallpaperSquareFragment : BaseFragment() {
    /**
     * Each access searches the view tree again, and requireView throws if the fragment has no view
     * yet or no longer has one.
     */
    private val viewpager: ViewPager get() = requireView().findViewById(R.id.viewpager)
    private val wallpaper_tabs: QMUITabSegment get() = requireView().findViewById(R.id.wallpaper_tabs)
    private val wallpaper_square_tab_layout: View get() = requireView().findViewById(R.id.wallpaper_square_tab_layout)


    /**
     * Index order sets the pages: 0 special, 1 and 2 lists, 3 classify. The page count and tab
     * labels both come from this list.
     */
    private val titles = arrayListOf("专题", "最新", "最热", "分类")

    /**
     * Width example: a 1080 px screen where 2 dp is 6 px gives (1080 - 24) / 3 = 352 px. Integer
     * division drops any remainder.
     */
    private fun initPagers() {
        // Four SizeUtils.dp2px(2F) gaps come off first, then the rest is split by 3 to match spanCount = 3
        // below.
        val itemWidth =
            (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(2F) * 4) / 3
        val count = titles.size
        viewpager.offscreenPageLimit = count
        val tabsAdapter = object : QMUIFragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return count
            }

            override fun createFragment(i: Int): QMUIFragment {
                if (i == 0) {
                    return WallpaperSpecialFragment.newInstance()
                }
                //最后一页为分类，其余为壁纸列表
                val isClassify = (i == getCount() - 1)
                // The cast needs both instantiated classes to extend QMUIFragment, or it throws
                // ClassCastException.
                return Fragment.instantiate(requireContext(),
                    if (isClassify) WallpaperClassifyFragment::class.java.name else WallPaperListFragment::class.java.name,
                    if (isClassify)
                        WallpaperClassifyFragment.newInstance(false)
                    else
                        WallPaperListFragment.createArguments(
                            WallPaperListParams(spanCount = 3,
                                extraParams = hashMapOf("type" to if (i == 1) "new" else "recommend"),
                                itemWidth = itemWidth)
                        )
                ) as QMUIFragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        viewpager.adapter = tabsAdapter
        // Passing false keeps adapter titles out of the strip, so its tabs are the ones initTabs
        // adds.
        wallpaper_tabs?.setupWithViewPager(viewpager, false)
        (wallpaper_square_tab_layout?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            topMargin = BarUtils.getStatusBarHeight()
        }
    }

    private fun initTabs() {
        val tabTextSize = QMUIDisplayHelper.dp2px(context, 14)
        val tabItemSpacing = QMUIDisplayHelper.dp2px(context, 16)
        wallpaper_tabs?.apply {
            val builder = tabBuilder()
            titles.forEach {
                // One builder is reused and only the text changes per tab. The first color is for
                // the normal state and the second for the selected state.
                addTab(builder.setTextSize(tabTextSize, tabTextSize)
                    .setText(it)
                    .setColor(Color.parseColor("#ff999999"), resources.getColor(android.R.color.black))
                    .setDynamicChangeIconColor(false)
                    .build(context))
            }
            setMode(QMUITabSegment.MODE_SCROLLABLE)
            setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, false))
            setItemSpaceInScrollMode(tabItemSpacing)
        }
        // Refreshes the pager after the tabs exist. If no adapter is set, this call is skipped.
        viewpager.adapter?.notifyDataSetChanged()
    }

    override fun setupViews() {
        super.setupViews()
        initPagers()
        initTabs()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_square
    }

}
