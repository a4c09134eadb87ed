/*
 * Shows the search screen: a search box, tag rows for history and hot keywords, a results fragment
 * and a banner. Keywords are kept as JSON in CommConfigPrefs; showHistory and showHot rebuild
 * their tags from those caches, so every change is followed by a redraw. Hot keywords are fetched
 * from Bmob on open, cached, then redrawn; a tapped tag goes through search(), which fills the box
 * and tells the results fragment.
 */
package com.qz.wallpaper.module.search

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import api.ConfigHelper
import app.prefs.CommConfigPrefs
import bmob.sdk.BmobCallback
import bmob.sdk.BmobRepository
import cn.bmob.v3.exception.BmobException
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.data.bmob.table.SearchKeyword
import com.google.android.flexbox.FlexboxLayout
import com.privibex.framework.base.BaseActivity
import com.privibex.framework.uikit.edit.ClearEditText
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.banner.SearchBannerDelegate
import search.keyword.SearchKeywordEntity

/**
 * Wallpaper search: a search box, the hot keywords (Bmob table SearchKeyword) and the history of
 * searched keywords as tags, the result grid
 * (SearchListFragment) and a banner ad.
 */
@Route(path = "/index/search")
class WallpaperSearchActivity : BaseActivity() {
    /**
     * The getters look the views up on each access.
     */
    private val searchEt: ClearEditText get() = findViewById(R.id.search_et)
    private val historyLayout: LinearLayout get() = findViewById(R.id.search_history)
    private val hotLayout: FlexboxLayout get() = findViewById(R.id.search_hot)

    /**
     * Lazy so one fragment instance is reused; it is attached in setupViews.
     */
    private val searchFragment by lazy { SearchFragmentProvider() }
    /**
     * Lazy because the container view exists only after the layout is set.
     */
    private val bannerDelegate by lazy { SearchBannerDelegate(this, findViewById<ViewGroup>(R.id.search_banner_container)) }

    companion object {
        fun start() {
            ARouter.getInstance().build("/index/search").navigation()
        }

        /**
         * Shows the results for keyword, then calls onSearched. A keyword in the config's filter
         * list (comma-separated) is not searched; its error hint shows instead.
         */
        fun search(activity: WallpaperSearchActivity, keyword: String, onSearched: () -> Unit) {
            // With no config or no searchConfig every keyword is searched; a filter list "a,b"
            // blocks "b" but not "ab", since matching is by whole entry.
            ConfigHelper.getConfig()?.searchConfig?.takeIf { keyword in it.filterKeywords.orEmpty().split(",") }?.also {
                ToastUtils.showShort(it.errorHint)
                return
            }
            activity.searchEt.setText(keyword)
            activity.searchFragment.onSearchTextChanged(keyword)
            // onSearched runs only when the search went ahead.
            onSearched()
        }
    }

    override fun initLayoutResId(savedInstanceState: Bundle?) = R.layout.activity_wallpaper_search

    override fun setupViews() {
        findViewById<android.view.View>(R.id.back).setOnClickListener { finish() }
        searchEt.setOnEditorActionListener(SearchEditorActionListener(searchEt, this))
        // commitNow attaches the fragment before search can reach it.
        supportFragmentManager.beginTransaction().replace(R.id.search_container, searchFragment).commitNow()
        showHistory()
        // Shows the cached hot keywords at once, before the refresh in initData.
        showHot()
    }

    override fun initData(savedInstanceState: Bundle?) {
        bannerDelegate.load()
        BmobRepository.queryKeywords(object : BmobCallback<List<SearchKeyword>> {
            override fun onSuccess(t: List<SearchKeyword>?) {
                // A null result returns early, keeping the old cache and tags.
                CommConfigPrefs.setSearchKeywords(GsonUtils.toJson(t ?: return))
                showHot()
            }

            // A failed query keeps the cached keywords on screen.
            override fun onFailure(e: BmobException?) {
            }
        })
    }

    /** Puts entity first in the stored history (once) and shows it. */
    fun addHistory(entity: SearchKeywordEntity) {
        val history = HistoryKeywordsProvider().toMutableList()
        // Removal relies on SearchKeywordEntity equality to find the existing copy.
        history.remove(entity)
        history.add(0, entity)
        CommConfigPrefs.setSearchKeywordHistory(GsonUtils.toJson(history))
        showHistory()
    }

    private fun showHistory() {
        historyLayout.removeAllViews()
        HistoryKeywordsProvider().forEach { historyLayout.addView(tag(it)) }
    }

    /** The hot keywords last cached from the SearchKeyword table. */
    private fun showHot() {
        hotLayout.removeAllViews()
        GsonUtils.fromJson<List<SearchKeyword>?>(CommConfigPrefs.searchKeywords, SearchKeywordListType().type)
            ?.forEach { hotLayout.addView(tag(SearchKeywordEntity(it.name))) }
    }

    private fun tag(entity: SearchKeywordEntity) = TextView(this).apply {
        text = entity.name
        setPadding(24, 12, 24, 12)
        // A null name passes an empty string as the keyword.
        setOnClickListener(TagClickListener(this@WallpaperSearchActivity, entity.name ?: "", entity))
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerDelegate.release()
    }
}
