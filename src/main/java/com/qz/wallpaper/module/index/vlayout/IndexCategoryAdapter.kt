/*
 * Renders the home screen's category tiles in a three-column vlayout grid, reusing the
 * item_user_center row layout for icon and title.
 */
package com.qz.wallpaper.module.index.vlayout

import app.route.handler.UriRouter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.index.IndexCategoryEntity

/**
 * The home category tiles, three to a row: icon and title; a tap runs the tile's block, or else
 * routes its schema.
 */
class IndexCategoryAdapter : BaseVLAdapter<IndexCategoryEntity>(null, R.layout.item_user_center, GridLayoutHelper(3)) {
    override fun convert(holder: BaseViewHolder, item: IndexCategoryEntity?, position: Int) {
        // A null item, as for a position past the list, binds nothing.
        item ?: return
        holder.setImageResource(android.R.id.icon, item.iconResId)
            .setText(android.R.id.text1, item.title)
        holder.itemView.setOnClickListener {
            // A null block makes the tap route the schema instead.
            item.block?.invoke() ?: UriRouter.route(item.schema)
        }
    }
}
