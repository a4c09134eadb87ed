/*
 * Builds the home screen: a search bar, upload and category buttons, and a tab strip over a
 * ViewPager of wallpaper categories from the remote config. The category list is computed once,
 * when the fragment is constructed, and may drop one class depending on the signed-in user's
 * profile and a config flag. setupViews binds the views, and the inner adapter turns each category
 * into either the home feed page or a sub-classify page. onClick checks login before upload.
 */
package com.qz.wallpaper.module.index

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qz.wallpaper.R
import app.config3.IndexCategory
import api.ConfigHelper
import com.qz.wallpaper.module.login.QuickLoginDialog
import com.qz.wallpaper.module.search.WallpaperSearchActivity
import com.qz.wallpaper.module.user.entity.UserManager
import com.qz.wallpaper.module.wallpaper.WallpaperSubClassifyFragment
import com.qz.wallpaper.module.wallpaper.WallpaperUploadFragment
import app.wallpaper.classify.WallpaperClassifyFragment
import com.qz.wallpaper.module.wallpaper.entity.WallPaperAlbum
import com.umeng.analytics.MobclickAgent
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.FragmentHolderActivity

class IndexMainFragment : BaseFragment(), View.OnClickListener {

    /**
     * Filled only at construction, so later config or login changes do not alter the tabs; a
     * missing config or category list leaves it empty and the pager has no pages.
     */
    private val categories = ArrayList<IndexCategory>().apply {
        ConfigHelper.getConfig()?.categories?.let { baseCategories ->
            UserManager.instance.getPersonalInfo().let {
                // Category 60407 is left out when the user has no age set or the config flag is on
                if (it != null && (it.age <= 0 || ConfigHelper.getConfig()?.isEnabled == true)) {
                    // If removing that class would leave nothing, the full list is used instead; a
                    // user with no personal info always gets the full list.
                    baseCategories.filter { it.classId != "60407" }.takeIf { it.isNotEmpty() }?.let { addAll(it) } ?: addAll(baseCategories)
                } else
                    addAll(baseCategories)
            }
        }
    }

    /**
     * Created on first use, which only happens on an upload tap while logged out, then reused for
     * later taps.
     */
    private val quickLoginDialog: QuickLoginDialog by lazy {
        QuickLoginDialog(requireActivity())
    }

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<QMUIRoundLinearLayout>(R.id.index_search_ll).apply {
            // Only ConstraintLayout params get the offset of status bar height plus 10dp, e.g. a
            // 72px bar at density 3 gives 72 + 30 = 102px top margin.
            layoutParams.let {
                (it as? ConstraintLayout.LayoutParams)?.let { lp ->
                    lp.topMargin = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(10.0f)
                }
            }
            setOnClickListener {
                MobclickAgent.onEvent(requireContext(), "index_wallpaper_search")
                WallpaperSearchActivity.start()
            }
        }
        requireView().findViewById<QMUITabSegment>(R.id.index_tab_layout).run {
            requireView().findViewById<ViewPager>(R.id.index_view_pager).let { viewPager ->
                viewPager.adapter = IndexPagerAdapter(childFragmentManager)
                // Tab titles come from the adapter's getPageTitle.
                setupWithViewPager(viewPager)
            }
        }
        requireView().findViewById<ImageView>(R.id.index_upload).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.index_category).setOnClickListener(this)
    }

    override fun canDragBack() = false

    override fun getLayoutId() = R.layout.fragment_index_main

    inner class IndexPagerAdapter(fm: FragmentManager) : QMUIFragmentPagerAdapter(fm) {

        override fun createFragment(position: Int): QMUIFragment {
            val category = categories[position]
            // A null classId yields null rather than -1, so it takes the sub-classify branch.
            return if (category.classId?.toInt() == -1) {
                IndexFragment.newInstance()
            } else {
                // Each subclass becomes a WallPaperAlbum of its id and name; null subClasses give
                // an empty list.
                WallpaperSubClassifyFragment.newInstance(WallpaperSubClassifyFragment.SubClassifyParams(category.classId, ArrayList<WallPaperAlbum>().also {
                    category.subClasses?.forEach { sub ->
                        it.add(WallPaperAlbum(sub.classId, sub.className))
                    }
                }, true, category.className, 1))
            }
        }

        override fun getCount() = categories.size

        override fun getPageTitle(position: Int) = categories[position].className

        /**
         * Reporting every page as changed makes the pager rebuild its pages on
         * notifyDataSetChanged instead of keeping existing fragments.
         */
        override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.index_upload -> {
                // Upload needs a logged-in user; otherwise the shared quick login dialog is shown
                // and nothing is launched.
                if (UserManager.instance.isLogin())
                    FragmentHolderActivity.launch(view.context, WallpaperUploadFragment::class.java)
                else
                    quickLoginDialog.showDialog()
            }
            R.id.index_category -> {
                FragmentHolderActivity.startFragment(requireContext(), WallpaperClassifyFragment::class.java, WallpaperClassifyFragment.newInstance(true, "壁纸分类"))
            }
        }
    }
}
