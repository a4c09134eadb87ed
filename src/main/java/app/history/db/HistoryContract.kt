/*
 * Names the history database, its schema version, its table and its columns, so the helper that
 * builds the table and the DAO that queries it agree.
 */
package app.history.db

object HistoryContract {
    const val DB_NAME = "local.history"
    const val DB_VERSION = 1
    const val TABLE_NAME = "tb_history"
    const val COLUMN_ID = "_id"
    const val COLUMN_TITLE = "title"
    const val COLUMN_CHAPTER_TITLE = "chapter_title"
    const val COLUMN_INDEX_URL = "index_url"
    const val COLUMN_IMG_COVER = "img_cover"
    const val COLUMN_URL = "url"
    const val COLUMN_CHAPTER = "chapter"
    const val COLUMN_UPDATE_TIME = "update_time"
    const val COLUMN_ITEM_TYPE = "item_type"
}
