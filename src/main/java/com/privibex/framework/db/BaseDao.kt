/*
 * Generic SQLite data access for one table per subclass, turning rows into objects of type T and
 * objects back into rows. Every read and write takes a lock shared by all subclasses, then runs
 * inside a database transaction on a writable handle opened when the object is built. Writes go
 * through transaction(), which returns true only when the action finished without throwing.
 * Subclasses supply the table name and the two mappings, getContentValues for writing and
 * parseCursorTo for reading.
 */
package com.privibex.framework.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Pair
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

abstract class BaseDao<T>(helper: SQLiteOpenHelper, val clazz: Class<T>? = null) {

    protected var TAG: String = this.javaClass.simpleName

    /**
     * Opened once at construction and reused by every call on this instance.
     */
    private val database: SQLiteDatabase = helper.writableDatabase

    companion object {
        /**
         * Lives in the companion object, so calls from every BaseDao subclass in the process wait
         * on this one lock, not one lock per table.
         */
        @JvmField
        var lock: Lock = ReentrantLock()
    }

    /**
     * 查询获取所有数据
     */
    fun queryAll(): List<T>? = query(null, null)

    /**
     * 查询获取整个列表
     */
    fun query(where: String?, args: Array<String>?): List<T>? = query(null, where, args, null, null, null, null)

    /**
     * 查询获取一个对象
     */
    fun queryOne(where: String?, args: Array<String>?) = query(null, where, args, null, null,null, "1").firstOrNull()


    /**
     * 获取一些实体类对象
     */
    fun query(columns: Array<String>?, selection: String?, selectionArgs: Array<String>?, groupBy: String?, having: String?, orderBy: String?, limit: String?): List<T> {
        // Taken before the transaction begins and released last in finally, so another thread
        // never runs a statement inside this transaction.
        lock.lock()
        val list = ArrayList<T>()
        var cursor: Cursor? = null
        try {
            database.beginTransaction()
            cursor = database.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit)
            // Reads rows until moveToNext returns false; each row goes through parseCursorTo.
            while (cursor?.isClosed != true) {
                if (!cursor!!.moveToNext()) {
                    break
                }
                list.add(parseCursorTo(cursor))
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed before the transaction ends, and the lock is released last.
            cursor?.close()
            database.endTransaction()
            lock.unlock()
        }
        return list
    }

    /**
     * 新增
     */
    fun insert(data: T?) = transaction(data) { database, value ->
        database.insert(getTableName(), null, getContentValues(value))
    }

    /**
     * 新增
     */
    fun insert(data: List<T>?) = transaction(data) { database, values ->
        values.forEach { data ->
            database.insert(getTableName(), null, getContentValues(data))
        }
    }

    /**
     * 插入
     */
    fun replace(data: T?) = transaction(data) { database, values ->
        database.replace(getTableName(), null, getContentValues(values))
    }

    /**
     * 插入
     */
    fun replace(data: List<T>?) = transaction(data) { database, values ->
        values.forEach { value ->
            database.replace(getTableName(), null, getContentValues(value))
        }
    }

    /**
     * 插入
     */
    fun replace(values: ContentValues?) = transaction(values) { database, data ->
        database.replace(getTableName(), null, data)
    }

    /**
     * 修改
     */
    fun update(data: T?, where: String?, args: Array<String?>?) = transaction(data) { database, value ->
        database.update(getTableName(), getContentValues(value), where, args)
    }

    /**
     * 修改
     */
    fun update(data: ContentValues?, where: String?, args: Array<String?>?) = transaction(data) { database, content ->
        database.update(getTableName(), content, where, args)
    }


    /**
     * 删除
     */
    fun delete(where: String?, args: Array<String?>?) = transaction(where) { database, data ->
        database.delete(getTableName(), data, args)
    }

    /**
     * 删除
     */
    fun deleteList(where: List<Pair<String?, Array<String?>?>>) = transaction(where) { database, pairs ->
        pairs.forEach { pair ->
            database.delete(getTableName(), pair.first, pair.second)
        }
    }



    /**
     * 删除所有
     */
    fun deleteAll() = delete(null, null)



    /**
     * 用于事务处理
     */
    private fun <T> transaction(data: T?, action: (db: SQLiteDatabase, data: T) -> Unit): Boolean {
        var result: Boolean
        val time = System.currentTimeMillis()
        // A null payload returns false at once, without locking or touching the database.
        if (data != null) {
            lock.lock()
            try {
                database.beginTransaction()
                action(database, data)
                // Reached only if the action did not throw; otherwise endTransaction rolls back
                // everything the action wrote.
                database.setTransactionSuccessful()
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            } finally {
                database.endTransaction()
                lock.unlock()
                // Logs elapsed time for each non-null call, whether it succeeded or failed.
                LogUtils.dTag(TAG, "time ${(System.currentTimeMillis() - time)} ms")
            }
        } else {
            result = false
        }
        return result
    }



    /**
     * 关闭数据库
     */
    protected open fun closeDatabase(database: SQLiteDatabase? = null, cursor: Cursor?) {
        // Closes only resources that are still open; a null argument is skipped.
        cursor?.takeIf { !it.isClosed }?.close()
        database?.takeIf { it.isOpen }?.close()
    }


    abstract fun getTableName(): String

    /**
     * Builds the row written by insert, replace and update from one entity.
     */
    abstract fun getContentValues(data: T): ContentValues

    abstract fun parseCursorTo(cursor: Cursor): T

}
