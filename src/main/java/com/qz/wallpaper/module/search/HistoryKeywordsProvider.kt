package com.qz.wallpaper.module.search

import c.d.a.c.c0
import com.google.gson.reflect.TypeToken
import app.prefs.CommConfigPrefs
import search.keyword.SearchKeywordEntity

object HistoryKeywordsProvider : () -> List<SearchKeywordEntity> {
    /**
     * Always returns a new list, empty when no history is stored, the stored string is empty, or
     * c0.a yields null.
     */
    override fun invoke(): List<SearchKeywordEntity> {
        val results = ArrayList<SearchKeywordEntity>()
        CommConfigPrefs.searchKeywordHistory?.also {
            if(it.isNotEmpty()) {
                c0.a<List<SearchKeywordEntity>>(it,
                        object : TypeToken<List<SearchKeywordEntity>>() {}.type)?.also { historyEntities ->
                    results.addAll(historyEntities)
                }
            }
        }
        return results
    }
}
