/*
 * Binds reading-history entries to item_comic_history rows and opens the comic when a row is
 * tapped. Only view type 0 is registered. For that type, convert fills the cover, title, chapter
 * title and formatted update time; any other type is bound with nothing. Each bind installs a
 * fresh ItemClickListener holding the entity just bound, so a recycled row opens the entry it
 * currently shows.
 */
package com.qz.wallpaper.module.setting.history

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.comic.ComicFragment
import model.entity.MangaEntity
import com.privibex.framework.uikit.FragmentHolderActivity
import app.imageloader.ImageLoaderManager
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Passing null starts the adapter with no data; HistoryFragment fills it later through setNewData.
 */
class MangaAdapter : BaseMultiItemQuickAdapter<MangaEntity, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.item_comic_history)
    }

    class ItemClickListener(private val holder: BaseViewHolder, val item: MangaEntity) : View.OnClickListener {

        override fun onClick(v: View) {
            // The url!! assertion throws a NullPointerException on tap if the entry has no url.
            FragmentHolderActivity.startFragment(holder.itemView.context, ComicFragment::class.java, ComicFragment.newArgsWithUrl(item.url!!))
        }
    }

    override fun convert(helper: BaseViewHolder, item: MangaEntity) {
        when (helper.itemViewType) {
            0 -> {
                val imgCover = helper.getView<ImageView>(R.id.iv_cover)
                val title = helper.getView<TextView>(R.id.tv_title)
                val chapterTitle = helper.getView<TextView>(R.id.tv_chapter)
                // A new formatter is created on every bind. It renders year.month.day hour:minute
                // in the device's default locale.
                val format = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                helper.setText(R.id.tv_comic_history_update_time, format.format(item.updateTime))
                ImageLoaderManager.display(imgCover, item.imgCover)
                title.text = item.title
                chapterTitle.text = item.chapterTitle
                helper.itemView.setOnClickListener(ItemClickListener(helper, item))
            }
            else -> {
            }
        }
    }
}
