/*
 * Shows tool entries as one vlayout row holding a nested two-column grid. Binding that row
 * installs a fresh inner adapter over the outer adapter's whole data list. Each cell shows a
 * title, subtitle and icon, and a tap runs the entry's block or routes to its schema.
 */
package com.qz.wallpaper.module.index.vlayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import app.index.IndexToolsEntity
import app.route.handler.UriRouter
import app.imageloader.ImageLoaderManager
import com.privibex.framework.imageloader.ImageLoaderOptions

class IndexToolsAdapter : BaseVLAdapter<IndexToolsEntity>(
    null,
    R.layout.layout_index_tools,
    SingleLayoutHelper()
) {
    override fun convert(holder: BaseViewHolder, item: IndexToolsEntity?, position: Int) {
        // A null entity leaves the row unbound; a non-null one only gates binding, since the grid
        // takes every entity from data.
        item ?: return
        holder.getView<RecyclerView>(android.R.id.list).let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            recyclerView.adapter =
                object :
                    BaseQuickAdapter<IndexToolsEntity, BaseViewHolder>(R.layout.item_index_tools, data) {
                    override fun convert(helper: BaseViewHolder, item: IndexToolsEntity) {
                        helper.setText(android.R.id.title, item.title)
                            .setText(android.R.id.summary, item.subTitle)
                        ImageLoaderManager.load(ImageLoaderOptions.Builder(helper.getView(android.R.id.icon), item.iconResId).build())
                        helper.itemView.setOnClickListener {
                            // Without a block, or when the block yields nothing, open the schema instead
                            item.block?.invoke() ?: UriRouter.route(item.schema)
                        }
                    }
                }
        }
    }
    /**
     * Fixed at one, because the whole grid is a single vlayout item however many entities data
     * holds.
     */
    override fun getItemCount() = 1
}
