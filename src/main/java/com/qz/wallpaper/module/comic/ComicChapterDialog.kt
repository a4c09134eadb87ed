/*
 * Shows a chapter list as a panel that fills the screen except for a 90dp left margin and slides
 * in from the right. show loads the chapters into the adapter first, then shows the lazily built
 * dialog fragment, whose bind step fills the header and attaches the adapter. Tapping a row passes
 * that chapter and its zero-based position to block, and tapping the root view dismisses the
 * panel.
 */
package com.qz.wallpaper.module.comic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import c.f0.a.l.i.a.DialogPlusBuilder
import c.f0.a.l.i.a.LayoutCreator
import c.f0.a.l.i.a.PopupBuilder
import c.f0.a.l.i.a.ViewHolderCallback
import ui.holder.ViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.comic.entity.ComicChapter
import com.privibex.framework.uikit.widget.dialog.DialogPlusFragment

class ComicChapterDialog(private val context: Context, private val comicChapter: ComicChapter?, private val block: (ComicChapter, Int) -> Unit) {

    /**
     * Lazy, so the bind callback reads chapterAdapter only after that later-declared property is
     * initialized; an eager initializer here would run before chapterAdapter is set.
     */
    private val dialog by lazy {
        val builder = DialogPlusBuilder(
                PopupBuilder(context)
                        .width(ViewGroup.LayoutParams.MATCH_PARENT)
                        .height(ViewGroup.LayoutParams.MATCH_PARENT)
                        .margin(SizeUtils.dp2px(90f), 0, 0, 0)
                        .layout(LayoutCreator(R.layout.dialog_comic_chapters))
                        .enterAnim(R.anim.slide_in_right)
                        .exitAnim(R.anim.slide_out_right)
        )
        builder.bindView(object : ViewHolderCallback() {
                    override fun onBind(viewHolder: ViewHolder, dialogFragment: DialogFragment) {
                        comicChapter?.run {
                            // The count comes from the adapter, which show fills before showIn, so
                            // it reflects the passed list. The header is left unset when
                            // comicChapter is null.
                            viewHolder.setText(R.id.comic_chapters_title, name)
                                    .setText(R.id.comic_chapters_sub_title, "共" + chapterAdapter.itemCount + "话")
                        }
                        val chaptersRcv = viewHolder.findView<RecyclerView>(R.id.comic_chapters_rcv)
                        chaptersRcv.layoutManager = LinearLayoutManager(chaptersRcv.context)
                        chaptersRcv.adapter = chapterAdapter
                        viewHolder.findView<View>(R.id.comic_chapter_root).setOnClickListener {
                            // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                            // once the host's state is already saved.
                            dialogFragment.dismissAllowingStateLoss()
                        }
                    }
                })
        builder.dismissListener { }
        DialogPlusFragment.create(builder)
    }

    private val chapterAdapter =
        object : BaseQuickAdapter<ComicChapter, BaseViewHolder>(R.layout.item_dialog_comic_chapters) {
            override fun convert(helper: BaseViewHolder, item: ComicChapter) {
                val position = helper.adapterPosition
                // The display is one-based while block gets the zero-based index: position 0 shows
                // as "1 第1话 <title>" and reports 0.
                val realPosition = position + 1
                helper.setText(android.R.id.title, "$realPosition 第${realPosition}话 ${item.title}")
                helper.itemView.setOnClickListener {
                    // position is captured when the row is bound, so block receives the index from
                    // that bind.
                    block(item, position)
                }
            }
        }

    fun show(chapters: List<ComicChapter>, fm: FragmentManager) {
        chapterAdapter.setNewData(chapters)
        dialog.showIn(fm)
    }
}
