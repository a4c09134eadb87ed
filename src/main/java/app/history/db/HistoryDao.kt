/*
 * Stores history entries as rows of one SQLite table, mapping each MangaEntity field to a column.
 * A single instance, built on the first getInstance call, opens a writable database through
 * HistoryDbHelper and keeps it. save inserts or updates a row, and allItems and findByTitle read
 * rows back through cursorToEntity. close shuts the helper. Reads and writes do nothing, or return
 * an empty list or null, while the database field is null.
 */
package app.history.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import model.entity.MangaEntity

class HistoryDao private constructor() {
    /**
     * This order matches the table's creation order and the positions 0 to 8 that cursorToEntity
     * reads, so reordering it breaks that mapping.
     */
    private val allColumns = arrayOf(
        HistoryContract.COLUMN_ID,
        HistoryContract.COLUMN_TITLE,
        HistoryContract.COLUMN_CHAPTER_TITLE,
        HistoryContract.COLUMN_INDEX_URL,
        HistoryContract.COLUMN_IMG_COVER,
        HistoryContract.COLUMN_URL,
        HistoryContract.COLUMN_CHAPTER,
        HistoryContract.COLUMN_UPDATE_TIME,
        HistoryContract.COLUMN_ITEM_TYPE
    )
    private var helper: HistoryDbHelper? = null
    private var dataBase: SQLiteDatabase? = null

    fun save(model: MangaEntity) {
        val values = ContentValues()
        values.put(HistoryContract.COLUMN_TITLE, model.title)
        values.put(HistoryContract.COLUMN_CHAPTER_TITLE, model.chapterTitle)
        values.put(HistoryContract.COLUMN_INDEX_URL, model.indexUrl)
        values.put(HistoryContract.COLUMN_IMG_COVER, model.imgCover)
        values.put(HistoryContract.COLUMN_URL, model.url)
        values.put(HistoryContract.COLUMN_CHAPTER, model.chapterUrl)
        values.put(HistoryContract.COLUMN_UPDATE_TIME, model.updateTime)
        values.put(HistoryContract.COLUMN_ITEM_TYPE, model.type)
        // an id of -1 marks an entry that is not stored yet
        if (model.id != null && model.id == -1L) {
            dataBase?.insert(HistoryContract.TABLE_NAME, null, values)
        } else {
            // Every other id updates the row whose _id equals it, matched as a bound string
            // argument.
            dataBase?.update(
                HistoryContract.TABLE_NAME, values,
                HistoryContract.COLUMN_ID + "=?", arrayOf(model.id.toString())
            )
        }
    }

    /**
     * Returns every row in table order as a new list. The list is empty, not null, when the
     * database is missing or the table has no rows.
     */
    val allItems: List<MangaEntity>?
         get() {
            val items = ArrayList<MangaEntity>()
            if (dataBase != null) {
                val cursor = dataBase!!.query(
                    HistoryContract.TABLE_NAME, allColumns, null, null,
                    null, null, null
                )
                if (cursor != null) {
                    // On an empty result, moveToFirst leaves the cursor after the last row, so the
                    // loop below runs zero times.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val doc = cursorToEntity(cursor)
                        items.add(doc)
                        cursor.moveToNext()
                    }
                    cursor.close()
                }
            }
            return items
        }

    /**
     * Matches the title exactly and returns only the first matching row, ignoring duplicates; it
     * returns null when nothing matches.
     */
    fun findByTitle(title: String): MangaEntity? {
        if (dataBase != null) {
            // SELECT * relies on the table's column order from onCreate, which is the same order
            // as allColumns.
            val cursor = dataBase!!.rawQuery(
                "SELECT * from " +
                        HistoryContract.TABLE_NAME + " where " + HistoryContract.COLUMN_TITLE + " =?",
                arrayOf(title)
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val doc = cursorToEntity(cursor)
                cursor.close()
                return doc
            }
        }
        return null
    }

    /**
     * Reads by position, so the cursor must list _id, title, chapter_title, index_url, img_cover,
     * url, chapter, update_time and item_type in that order.
     */
    fun cursorToEntity(cursor: Cursor): MangaEntity {
        val item = MangaEntity()
        item.id = cursor.getLong(0)
        item.title = cursor.getString(1)
        item.chapterTitle = cursor.getString(2)
        item.indexUrl = cursor.getString(3)
        item.imgCover = cursor.getString(4)
        item.url = cursor.getString(5)
        item.chapterUrl = cursor.getString(6)
        item.updateTime = cursor.getLong(7)
        item.type = cursor.getInt(8)
        return item
    }

    /**
     * Closes the helper and with it the database opened in init. The instance itself stays cached
     * in SingletonHolder.
     */
    fun close() {
        if (helper != null) {
            helper!!.close()
        }
    }

    companion object {
        fun getInstance(): HistoryDao {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance = HistoryDao()
    }

    /**
     * Runs once for the single instance. writableDatabase runs onCreate the first time the file is
     * opened, so the table exists by the time getInstance returns.
     */
    init {
        helper = HistoryDbHelper()
        dataBase = helper!!.writableDatabase
    }
}
