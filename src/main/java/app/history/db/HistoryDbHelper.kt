/*
 * Opens the history database with the application context taken from DelegatingApplication. It
 * creates the table on first open and rebuilds it when DB_VERSION changes.
 */
package app.history.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.lifecycle.DelegatingApplication

internal class HistoryDbHelper @JvmOverloads constructor(
) : SQLiteOpenHelper(
        DelegatingApplication.context,
    HistoryContract.DB_NAME,
    null,
    HistoryContract.DB_VERSION
) {
    override fun onCreate(db: SQLiteDatabase) {
        val sql =
            "CREATE TABLE " + HistoryContract.TABLE_NAME + "(" +
                    HistoryContract.COLUMN_ID + " integer primary key autoincrement," +
                    HistoryContract.COLUMN_TITLE + " text," +
                    HistoryContract.COLUMN_CHAPTER_TITLE + " text," +
                    HistoryContract.COLUMN_INDEX_URL + " text," +
                    HistoryContract.COLUMN_IMG_COVER + " text," +
                    HistoryContract.COLUMN_URL + " text," +
                    HistoryContract.COLUMN_CHAPTER + " text," +
                    HistoryContract.COLUMN_UPDATE_TIME + " integer," +
                    HistoryContract.COLUMN_ITEM_TYPE + " integer)"
        db.execSQL(sql)
    }

    /**
     * Drops and recreates the table, so raising DB_VERSION erases every stored history row.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS " + HistoryContract.TABLE_NAME)
        onCreate(db)
    }
}
