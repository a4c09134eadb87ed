/*
 * Supplies a SearchListFragment by calling SearchListFragment.newInstance on each invocation.
 */
package com.qz.wallpaper.module.search

object SearchFragmentProvider : () -> SearchListFragment {
    override fun invoke(): SearchListFragment {
        return SearchListFragment.newInstance()
    }
}
