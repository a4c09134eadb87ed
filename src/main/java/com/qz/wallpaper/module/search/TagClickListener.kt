package com.qz.wallpaper.module.search

import android.view.View
import search.keyword.SearchKeywordEntity

/**
 * 标签点击事件
 */
 
class TagClickListener(val activity: WallpaperSearchActivity, val keyword: String, val entity: SearchKeywordEntity) : View.OnClickListener{

    override fun onClick(v: View?) {
        // A tag whose name is null ignores the click, so no search starts.
        entity.name?.let {
            WallpaperSearchActivity.search(activity, it, TagSearchCallback(this))
        }
    }
}
