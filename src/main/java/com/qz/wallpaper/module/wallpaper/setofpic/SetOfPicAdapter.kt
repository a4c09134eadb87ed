/*
 * Binds a RecyclerView feed that mixes picture sets with express ad slots. Picture rows show the
 * author, the counters and a horizontal strip of the set's pictures. Ad rows host a view that
 * ExpressAdDelegate supplies. Like and share taps send an increment through BmobRepository, and
 * the count that comes back is written into the tapped TextView. The delegate's callback decides
 * which rows are rebound when ad content changes.
 */
package com.qz.wallpaper.module.wallpaper.setofpic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ShareBottomSheet
import app.dialog.ShareEntity
import app.imageloader.ImageLoaderManager
import app.view.util.setOnClick as setDebounceClick
import bmob.sdk.BmobRepository
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.data.bmob.table.SetOfPic
import com.data.bmob.table.SetOfPicList
import com.qz.wallpaper.R
import com.qz.wallpaper.ad.express.ExpressAdDelegate
import com.qz.wallpaper.module.wallpaper.preview.PhotoEntity
import com.qz.wallpaper.module.wallpaper.preview.PhotoPreviewEntity
import wallpaper.picture.entity.SetOfPicWrapper

class SetOfPicAdapter(
    private val context: Context
) :
    BaseMultiItemQuickAdapter<SetOfPicWrapper, BaseViewHolder>(null) {

    init {
        // 0: picture set item, -1: express ad item
        addItemType(0, R.layout.item_set_of_pic_list)
        addItemType(-1, R.layout.item_express_ad_container)
    }

    private val adDelegate = ExpressAdDelegate(context, block = { index ->
        // -1 asks to refresh every visible ad item
        if (index == -1) {
            // Plain `let` is used rather than `?.let`, so a null layout manager fails the type
            // check and falls through to a full notifyDataSetChanged.
            recyclerView?.layoutManager.let {
                if (it is LinearLayoutManager) {
                    // When nothing is visible, both find methods can return -1, so the range may
                    // contain -1; the bounds check below drops it.
                    for (i in it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition()) {
                        // Only ad rows are rebound; for example, with rows 3..7 visible and ads at
                        // 4 and 7, only 4 and 7 are notified.
                        if (i in 0 until data.size && data[i].type == -1) {
                            notifyItemChanged(i)
                        }
                    }
                } else {
                    notifyDataSetChanged()
                }
            }
        } else {
            // Any other index is treated as an adapter position.
            notifyItemChanged(index)
        }
    })

    override fun convert(helper: BaseViewHolder, item: SetOfPicWrapper) {
        // The position is read before binding so the delegate can tell which ad slot this holder
        // shows.
        val position = helper.adapterPosition
        if (helper.itemViewType != -1) {
            item.setOfPic?.apply {
                helper.setText(android.R.id.text1, user?.nickName)
                    .setText(android.R.id.title, title)
                    .setText(R.id.set_of_pic_hot, hotNum.toString())
                    .setText(R.id.set_of_pic_like, likeNum.toString())
                    .setText(R.id.set_of_pic_share, shareNum.toString())
            }

            helper.getView<View>(R.id.set_of_pic_like).setDebounceClick {
                handleOnClick(item.setOfPic, like = true) { num ->
                    (it as? TextView)?.text = num.toString()
                }
            }

            helper.getView<TextView>(R.id.set_of_pic_number).let {
                // A set of 5 pictures shows "5P"; the label is hidden for an empty list.
                it.text = "${item.list.size}P"
                it.isVisible = item.list.isNotEmpty()
            }

            helper.getView<View>(R.id.set_of_pic_share).setDebounceClick { v ->
                item.list.firstOrNull()?.let {
                    ShareBottomSheet.show(
                        context as FragmentActivity,
                        ShareEntity(url = it.url, thumb = it.url?.let { url -> "$url@s1" })
                    )
                    // The share count is incremented right after the sheet is shown, whatever the
                    // user then does in it.
                    handleOnClick(item.setOfPic, share = true) { num ->
                        (v as? TextView)?.text = num.toString()
                    }
                }
            }

            helper.setText(android.R.id.text2, item.uploadAt)
            ImageLoaderManager.display(helper.getView(android.R.id.icon), item.setOfPic?.user?.avatar)

            // A new layout manager and inner adapter are created on every bind, backed directly by
            // this wrapper's list.
            helper.getView<RecyclerView>(android.R.id.list).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = object : BaseQuickAdapter<SetOfPicList, BaseViewHolder>(
                    R.layout.item_set_of_pic_pic,
                    item.list
                ) {
                    override fun convert(helper: BaseViewHolder, item: SetOfPicList) {
                        ImageLoaderManager.display(helper.getView(android.R.id.icon), item.url?.let { "$it@s1" })

                        helper.itemView.setDebounceClick { itemView ->
                            val entity = PhotoPreviewEntity(currUrl = item.url ?: "")
                            // Here `data` is the inner adapter's list, meaning this set's
                            // pictures; null or empty URLs are skipped, while currUrl falls back
                            // to an empty string.
                            data.forEach {
                                it.url?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                                    entity.photoList.add(PhotoEntity(url, url))
                                }
                            }
                            SetOfPicPreviewActivity.start(itemView.context, entity)
                        }
                    }
                }
            }
        } else {
            val container = helper.getView<FrameLayout>(R.id.ad_container)
            // A recycled holder may still hold an earlier ad view, so old children are removed
            // before the new one is added.
            adDelegate.show(position) {
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                container.addView(it)
            }
            helper.itemView.setOnClickListener(null)
        }
    }

    /**
     * Nothing happens when setOfPic is null. The callback gets likeNum when like is true and
     * shareNum otherwise, so passing both flags reports only the like count.
     */
    private fun handleOnClick(
        setOfPic: SetOfPic?,
        like: Boolean = false,
        share: Boolean = false,
        block: ((Int) -> Unit)? = null
    ) {
        setOfPic?.run {
            BmobRepository.updateSetOfPicNumPlus(
                this,
                plusLike = like,
                plusShare = share
            ) {
                block?.invoke(
                    if (like) {
                        it.likeNum
                    } else {
                        it.shareNum
                    }
                )
            }
        }
    }
}
