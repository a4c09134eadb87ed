package app.database

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.database.DatabaseConstants.DATABASE_NAME
import app.database.DatabaseConstants.DATABASE_VERSION
import app.database.DatabaseConstants.DOWNLOAD_TYPE
import app.database.DatabaseConstants.UPLOAD_TYPE
import app.lifecycle.DelegatingApplication

/**
 * HTTP数据库助手
 *
 */
class HttpDatabaseHelper : SQLiteOpenHelper(
    DelegatingApplication.context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {
    /**
     * The constructor reads DelegatingApplication.context, so build this only after the
     * application's onCreate.
     */
    val downloadStore = Store(DOWNLOAD_TYPE)
    val uploadStore = Store(UPLOAD_TYPE)

    /**
     * 创建
     *
     * @param db 数据库
     */
    override fun onCreate(db: SQLiteDatabase) { }

    /**
     * 升级
     *
     * @param db         数据库
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        MigrationRegistry.addMigrations()
        // A failing migration is printed and rethrown, so the upgrade is rolled back and the old
        // version stays recorded; the next open runs the migrations again.
        try {
            for (migration in MigrationRegistry.migrations()) {
                migration.migrate(db, oldVersion, newVersion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 降级
     *
     * @param db         数据库
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Downgrades run the same migrations, so each must handle oldVersion above newVersion.
        onUpgrade(db, oldVersion, newVersion)
    }
}
