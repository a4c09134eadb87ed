/*
 * Shows a "downloads" screen with two tabs, each backed by a child fragment in a ViewPager, plus a
 * banner ad. setupViews sets the title, builds the pager adapter, adds styled tabs to the segment
 * and loads the banner. The banner listener shows a close icon when an ad appears and hides it
 * when the ad closes. Tapping that icon opens the reward dialog. Views are looked up through
 * requireView on each access, so they work only while the fragment's view exists.
 */
package com.qz.wallpaper.module.wallpaper.local

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder

import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.WallpaperBannerDelegate
import app.ad.listener.AdEventListener
import app.wallpaper.ui.TitleBarFragment

import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class LocalDownloadFragment : TitleBarFragment() {
    /**
     * Each access runs a fresh lookup and throws if the fragment has no view yet.
     */
    private val viewpager: QMUIViewPager get() = requireView().findViewById(R.id.viewpager)
    private val wallpaper_tabs: QMUITabSegment get() = requireView().findViewById(R.id.wallpaper_tabs)


    /**
     * The size sets both the page count and the tab count, and the order must match
     * createFragment.
     */
    private val tabsTitle = arrayOf("壁纸", "动态")

    /**
     * Lazy, so it is built on first use in setupViews, after the view exists, since requireView
     * would throw earlier.
     */
    private val bannerDelegate: WallpaperBannerDelegate by lazy {
        val activity = requireActivity()
        val bannerLayout = requireView().findViewById<FrameLayout>(R.id.local_wallpaper_ad)
        WallpaperBannerDelegate(activity, bannerLayout, object : AdEventListener {
            // The close icon appears only once an ad is shown; the safe call makes this a no-op if
            // the view is gone.
            override fun onAdShow(advertList: List<View>?) {
                this@LocalDownloadFragment.view?.findViewById<ImageView>(R.id.local_wallpaper_close)?.visibility = View.VISIBLE
            }

            // Errors are ignored, so the close icon keeps whatever visibility it had.
            override fun onError(code: Int, msg: String?) {
            }

            override fun onAdClosed() {
                this@LocalDownloadFragment.view?.findViewById<ImageView>(R.id.local_wallpaper_close)?.visibility = View.GONE
            }
        })
    }

    private fun initPagers() {
        val count = tabsTitle.size
        // The limit equals the page count, 2, so both child fragments stay alive when switching
        // tabs.
        viewpager.offscreenPageLimit = count
        viewpager.adapter = object : QMUIFragmentPagerAdapter(childFragmentManager) {
            // Position 0 gets the wallpaper fragment, and any other position gets the live one.
            override fun createFragment(position: Int) = if (position == 0) {
                LocalDownloadWallpaperFragment.create()
            } else {
                LocalDownloadLiveFragment.create()
            }

            override fun getCount() = count

            override fun getPageTitle(position: Int) = tabsTitle[position]

        }
        // false stops the segment from building tabs from the adapter's titles, which leaves
        // initTabs to add them.
        wallpaper_tabs.setupWithViewPager(viewpager, false)
    }

    private fun initTabs() {
        // dp values are converted to pixels for the screen density; at density 2, for example, 14
        // dp is 28 px and 16 dp is 32 px.
        val tabTextSize = QMUIDisplayHelper.dp2px(context, 14)
        val spaceBetweenTab = QMUIDisplayHelper.dp2px(context, 16)

        wallpaper_tabs?.let { tabSegment ->
            val builder: QMUITabBuilder = tabSegment.tabBuilder()
            tabsTitle.forEach {
                // The same builder is reused for every tab, with only the text changing;
                // unselected text is grey and selected text is black.
                tabSegment.addTab(builder.setTextSize(tabTextSize, tabTextSize)
                        .setText(it)
                        .setColor(Color.parseColor("#ff999999"), tabSegment.resources.getColor(android.R.color.black))
                        .setDynamicChangeIconColor(false)
                        .build(tabSegment.context))
            }
            tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE)
            tabSegment.setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(tabSegment.context, 2), false, false))
            tabSegment.setItemSpaceInScrollMode(spaceBetweenTab)
        }
        viewpager.adapter?.notifyDataSetChanged()
    }

    override fun createContentView(): Int {
        return R.layout.fragment_wallpaper_local

    }

    /**
     * initPagers runs before initTabs so the segment is bound to the pager before tabs are added,
     * and the banner loads last.
     */
    override fun setupViews() {
        super.setupViews()
        setTitle("我的下载")
        initPagers()
        initTabs()
        bannerDelegate.load()
        requireView().findViewById<ImageView>(R.id.local_wallpaper_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The tap does not hide the banner or the icon itself; the icon is hidden only
                // through onAdClosed.
                bannerDelegate.showRewardDialog()
            }
        })
    }

}
