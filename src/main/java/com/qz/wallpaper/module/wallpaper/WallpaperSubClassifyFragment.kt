/*
 * Builds one category screen as a ViewPager of child fragments, one per WallpaperSubType, with
 * QMUI tabs over it. Each page's class comes from its type. Its arguments come from the
 * SubClassifyParams in this fragment's arguments: the album page gets the album list, and the
 * others get a three-column list sorted hot or new. The fragment works embedded through
 * newInstance or as its own screen through open, and that choice decides whether the title shows.
 */
package com.qz.wallpaper.module.wallpaper

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.config4.ApiUrls
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qz.wallpaper.R
import com.qz.wallpaper.module.wallpaper.classify.WallpaperAlbumFragment
import com.qz.wallpaper.module.wallpaper.classify.WallpaperSubType
import com.qz.wallpaper.module.wallpaper.entity.WallPaperAlbum
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.FragmentHolderActivity
import kotlinx.android.parcel.Parcelize

/**
 * One wallpaper category in tabs (WallpaperSubType): its newest and hottest wallpapers and its
 * albums. Portrait categories read the vertical lists.
 */
class WallpaperSubClassifyFragment : BaseFragment() {
    /**
     * These look the views up on every access and throw before the view exists, so they are used
     * only from setupViews on.
     */
    private val viewpager: ViewPager get() = requireView().findViewById(R.id.viewpager)
    private val sub_classify_tabs: QMUITabSegment get() = requireView().findViewById(R.id.sub_classify_tabs)
    private val sub_classify_title: TextView get() = requireView().findViewById(R.id.sub_classify_title)

    /** defaultType is the ordinal of the tab shown first. */
    @Parcelize
    class SubClassifyParams(
        val classId: String?,
        val albums: ArrayList<WallPaperAlbum>?,
        val portrait: Boolean,
        val title: String?,
        val defaultType: Int = 0
    ) : Parcelable

    /**
     * Read once on first use. It is null when the fragment has no arguments, and every use then
     * falls back to a default.
     */
    private val params by lazy { arguments?.getParcelable<SubClassifyParams>(EXTRA_PARAMS) }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_sub_classify

    override fun setupViews() {
        super.setupViews()
        val types = WallpaperSubType.values()
        val portrait = params?.portrait ?: false
        // The title shows only when the fragment has a screen of its own.
        sub_classify_title.visibility = if (activity is FragmentHolderActivity) View.VISIBLE else View.GONE
        sub_classify_title.text = params?.title
        // Keeps every page alive once created, so switching tabs does not tear a list down.
        viewpager.offscreenPageLimit = types.size
        viewpager.adapter = object : QMUIFragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = types.size

            override fun getPageTitle(position: Int): CharSequence = types[position].title

            override fun createFragment(position: Int): QMUIFragment {
                val type = types[position]
                val args = if (type == WallpaperSubType.Album) {
                    // Portrait categories pass the vertical path; other categories pass null.
                    WallpaperAlbumFragment.createArguments(params?.albums, if (portrait) ApiUrls.verticalByClassPath else null)
                } else {
                    // For example, a portrait category's Hot tab requests verticalByClassPath with
                    // its classId and type=hot in 3 columns. A null classId is sent as an empty
                    // string.
                    WallPaperListFragment.createArguments(WallPaperListParams(
                        if (portrait) ApiUrls.verticalByClassPath else ApiUrls.listByClassPath, 3,
                        hashMapOf("classId" to (params?.classId ?: ""), "type" to if (type == WallpaperSubType.Hot) "hot" else "new")))
                }
                // The page's class comes from type.clazz and must be a QMUIFragment, or the cast
                // throws.
                return Fragment.instantiate(requireContext(), type.clazz.name, args) as QMUIFragment
            }
        }
        // true takes the tab labels from getPageTitle.
        sub_classify_tabs.setupWithViewPager(viewpager, true)
        // defaultType goes through WallpaperSubType.fromOrdinal before its ordinal picks the first
        // page.
        viewpager.currentItem = WallpaperSubType.fromOrdinal(params?.defaultType ?: 0).ordinal
    }

    companion object {
        const val EXTRA_PARAMS = "extra_sub_classify_params"

        /**
         * Embedded use: the host is not a FragmentHolderActivity, so the title stays hidden.
         */
        fun newInstance(params: SubClassifyParams): QMUIFragment = WallpaperSubClassifyFragment().apply {
            arguments = android.os.Bundle().apply { putParcelable(EXTRA_PARAMS, params) }
        }

        fun open(context: Context, params: SubClassifyParams) {
            // Hosts the fragment in a FragmentHolderActivity, where the title row is shown.
            FragmentHolderActivity.startFragment(context, WallpaperSubClassifyFragment::class.java,
                android.os.Bundle().apply { putParcelable(EXTRA_PARAMS, params) })
        }

        /**
         * Same as open.
         */
        fun start(context: Context, params: SubClassifyParams) = open(context, params)
    }
}
