/*
 * Holds one manga list entry: its id, title, cover, page addresses, and the latest chapter's
 * title, address and update time. As a MultiItemEntity it reports the mutable type field as its
 * item type, so a multi-type list adapter can pick a layout for each entry.
 */
package model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 漫画的实体
 */
data class MangaEntity(
        /**
         * 漫画 id
         */
        var id: Long? = -1,
        /**
         * 标题
         */
        var title:String? = null,
        /**
         * 最新章节标题
         */
        var chapterTitle: String? = null,
        /**
         * 详情页面地址
         */
        var indexUrl: String? = null,
        /**
         * 封面
         */
        var imgCover: String? = null,
        /**
         * 地址
         */
        var url: String? = null,
        /**
         * 最新章节更新时间
         */
        var updateTime:Long? = null,
        /**
         * 最新章节点击地址
         */
        var chapterUrl:String? = null,
        /**
         * 条目类型
         */
        var type: Int = 0
        ):MultiItemEntity {

        /**
         * Returns type unchanged, so entries left at the default 0 all share one view type.
         */
        override fun getItemType(): Int = type
}
