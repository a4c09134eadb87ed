/*
 * Shows the user's saved wallpapers on a two-tab pager, one list page per tab, with a banner ad
 * below it. setupViews fixes the order: set the title, build the pager and its adapter, add the
 * styled tabs, then load the banner and hook up its close button. The banner delegate reaches back
 * into this fragment's view to show or hide the close button, so it is created only on first use
 * inside setupViews, once the view exists.
 */
package com.qz.wallpaper.module.wallpaper.collect

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import app.ad.listener.AdEventListener
import app.wallpaper.ui.TitleBarFragment

class WallpaperCollectFragment : TitleBarFragment() {

    private val titles = arrayListOf("静态", "动态")

    /**
     * Lazy because requireView() throws until the view exists; its first use is in setupViews. The
     * listener looks the view up with view?, so a callback after the view is gone does nothing.
     */
    private val bannerDelegate by lazy {
        WallpaperBannerDelegate(requireActivity(), requireView().findViewById(R.id.local_wallpaper_ad), object :
            AdEventListener {
            // The close button is shown only once an ad has loaded and hidden again when it
            // closes.
            override fun onAdLoaded(adViews: List<View>?) {
                view?.findViewById<ImageView>(R.id.local_wallpaper_close)?.apply {
                    visibility = View.VISIBLE
                }
            }

            override fun onAdClosed() {
                view?.findViewById<ImageView>(R.id.local_wallpaper_close)?.apply {
                    visibility = View.GONE
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
            }
        })
    }

    override fun createContentView(): Int = R.layout.fragment_wallpaper_local

    override fun setupViews() {
        super.setupViews()
        setTitle("我的收藏")
        initPagers()
        initTabs()

        // Clicking the close button opens the reward dialog rather than hiding the banner
        // directly.
        bannerDelegate.load()
        requireView().findViewById<ImageView>(R.id.local_wallpaper_close).setOnClickListener {
            bannerDelegate.showRewardDialog()
        }
    }

    private fun initPagers() {
        // Setting the limit to the number of titles keeps both list pages alive while switching
        // tabs.
        requireView().findViewById<QMUIViewPager>(R.id.viewpager).offscreenPageLimit = titles.size
        requireView().findViewById<QMUIViewPager>(R.id.viewpager).adapter = object :
            QMUIFragmentPagerAdapter(childFragmentManager) {

            override fun getCount() = titles.size

            override fun getPageTitle(position: Int) = titles[position]

            override fun createFragment(position: Int): QMUIFragment {
                // Page 0 gets type 0 and every other page gets type 1, so the page types follow
                // the order of titles.
                return CollectListFragment.newInstance(if (position == 0) 0 else 1)
            }
        }

        // Only links the tab segment to the pager; the tabs themselves are added by initTabs,
        // which runs after this.
        requireView().findViewById<QMUITabSegment>(R.id.wallpaper_tabs)?.setupWithViewPager(requireView().findViewById(R.id.viewpager), false)
    }

    private fun initTabs() {
        val selectFontSize = QMUIDisplayHelper.dp2px(context, 14)
        // Both sizes are 14dp, so a tab keeps the same text size whether or not it is selected.
        val unselectFontSize = QMUIDisplayHelper.dp2px(context, 14)
        val fontInterval = QMUIDisplayHelper.dp2px(context, 16)
        requireView().findViewById<QMUITabSegment>(R.id.wallpaper_tabs)?.apply {
            val tabBuilder = this.tabBuilder()
            // One tab per entry in titles, in the same order as the pager pages.
            titles.forEach {
                this.addTab(
                    tabBuilder
                        .setTextSize(selectFontSize, unselectFontSize)
                        .setText(it)
                        .setColor(Color.parseColor("#ff999999"), resources.getColor(android.R.color.black))
                        .setDynamicChangeIconColor(false)
                        .build(context)
                )
            }
            this.setMode(QMUITabSegment.MODE_SCROLLABLE)
            this.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, false))
            this.setItemSpaceInScrollMode(fontInterval)
        }

        // The adapter is notified after the tabs are added.
        requireView().findViewById<QMUIViewPager>(R.id.viewpager).adapter?.notifyDataSetChanged()
    }
}
