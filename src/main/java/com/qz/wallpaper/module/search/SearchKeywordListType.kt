package com.qz.wallpaper.module.search

import com.data.bmob.table.SearchKeyword
import com.google.gson.reflect.TypeToken

/**
 * Gson type of a SearchKeyword list
 */
 
class SearchKeywordListType : TypeToken<List<SearchKeyword>>() {
}
