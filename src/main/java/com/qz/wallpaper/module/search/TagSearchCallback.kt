/*
 * Bridges a tag click back to its activity to record the tapped keyword.
 */
package com.qz.wallpaper.module.search

/** After a tag's search: the tag goes into the search history. */
class TagSearchCallback(private val listener: TagClickListener) : () -> Unit {
    override fun invoke() = listener.activity.addHistory(listener.entity)
}
