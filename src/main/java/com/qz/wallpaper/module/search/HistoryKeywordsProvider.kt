package com.qz.wallpaper.module.search

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import app.prefs.CommConfigPrefs
import search.keyword.SearchKeywordEntity

object HistoryKeywordsProvider : () -> List<SearchKeywordEntity> {
    /**
     * Always returns a new list, empty when no history is stored, the stored string is empty, or
     * GsonUtils.fromJson yields null.
     */
    override fun invoke(): List<SearchKeywordEntity> {
        val results = ArrayList<SearchKeywordEntity>()
        CommConfigPrefs.searchKeywordHistory?.also {
            if(it.isNotEmpty()) {
                GsonUtils.fromJson<List<SearchKeywordEntity>>(it,
                        object : TypeToken<List<SearchKeywordEntity>>() {}.type)?.also { historyEntities ->
                    results.addAll(historyEntities)
                }
            }
        }
        return results
    }
}
