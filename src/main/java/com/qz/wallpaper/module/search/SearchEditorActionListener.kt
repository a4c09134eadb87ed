/*
 * Handles the keyboard search action of a ClearEditText by trimming its text and, unless it is
 * blank, passing it to WallpaperSearchActivity.search with a block that adds the keyword to the
 * activity's history.
 */
package com.qz.wallpaper.module.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import search.keyword.SearchKeywordEntity
import com.privibex.framework.uikit.edit.ClearEditText

class SearchEditorActionListener(val text: ClearEditText, val activity: WallpaperSearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed, returning true even for blank text; other action ids
        // return false.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val keyword = text.text.toString().trim().let {
                if(it.isNotEmpty()) it else null
            }
            keyword?.also {
                WallpaperSearchActivity.search(activity, it) {
                    activity.addHistory(SearchKeywordEntity(it))
                }
            }
            true
        } else {
            false
        }
    }
}
