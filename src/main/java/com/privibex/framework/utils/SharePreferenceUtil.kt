/*
 * Persists key-value settings and whole objects in private SharedPreferences files. An instance
 * wraps one named file: its single-value put methods commit each write at once, while batchApply
 * stages every value collected by a Builder and applies them together. The companion stores one
 * object per class as Gson JSON, under the class's simple name, in a file named after the class's
 * full name, so getObject and clearPreferences must be given the same class that was saved.
 */
package com.privibex.framework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.SharedPreferencesCompat
import com.blankj.utilcode.util.GsonUtils

/*
  SP提供了文件级别的数据缓存
 */

@SuppressLint("CommitPrefEdits")
class SharePreferenceUtil(context: Context, name: String) {
    companion object {
        const val TAG = "SharePreferenceUtil"
        /**
         * Returns an empty Builder whose values are written later by batchApply.
         */
        fun newBuilder() : Builder{
            return Builder()
        }

        /**
         * Writes asynchronously through EditorCompat; commitObject below makes the same write
         * synchronously and returns only after commit finishes.
         */
        fun <T : Any>saveObject(context: Context,t : T){
            val editor = buildEditor(context,t)
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor)
        }
        fun <T : Any>commitObject(context: Context, t : T){
            val editor = buildEditor(context,t)
            editor.commit()
        }
        fun <T>getPreferences(context: Context,clx : Class<T>): SharedPreferences =
            context.getSharedPreferences(clx.name,Context.MODE_PRIVATE)

        /**
         * Returns null when nothing is stored or the stored string is empty; otherwise Gson
         * rebuilds an object of clx from the JSON.
         */
        fun <T>getObject(context: Context,clx : Class<T>):T?{
            var props = getPreferences(context,clx).run {
                // 空字符串视为未保存
                getString(clx.simpleName,null)?.takeIf { it.isNotEmpty() }
            }
            return props?.run { GsonUtils.fromJson(this,clx) }

        }
        fun <T>clearPreferences(context: Context,clx : Class<T>){
            getPreferences(context,clx).edit().run {
                clear()
                apply()
            }
        }
        /**
         * Clears the class's file before staging the new JSON, so the file holds only the latest
         * object of that class.
         */
        private fun <T : Any>buildEditor(context: Context, t : T): SharedPreferences.Editor {
            val clx = t.javaClass
            clearPreferences(context,clx)
            val editor = getPreferences(context,clx).edit()

            // 以类的简单名作为键保存对象的 JSON
            editor.putString(clx.simpleName, GsonUtils.toJson(t))
            return editor
        }
    }

    /**
     * Values sit in an insertion-ordered map, so putting the same key twice keeps only the last
     * value.
     */
    class Builder{
        private val values : MutableMap<String,Any?> = mutableMapOf()
        internal fun getValues(): Map<String, Any?> = values
        fun put(key : String, value : String?) : Builder{
            values[key] = value
            return this
        }
        fun put(key : String, value : Boolean) : Builder{
            values[key] = value
            return this
        }
        fun put(key : String, value : Int) : Builder{
            values[key] = value
            return this
        }
        fun put(key : String, value : Double) : Builder{
            values[key] = value
            return this
        }
        fun put(key : String, value : Float) : Builder{
            values[key] = value
            return this
        }
        fun put(key : String, value : Long) : Builder{
            values[key] = value
            return this
        }

    }

    private val sp : SharedPreferences = context.getSharedPreferences(name,Context.MODE_PRIVATE)

    fun put(key: String, value: String?){
        editor.putString(key, value).commit()
    }
    fun getString(key: String,defaultStr : String? = null): String? {
        return sp.getString(key, defaultStr)
    }

    fun put(key: String, value: Boolean) {
        editor.putBoolean(key, value).commit()
    }
    fun put(key: String, value: Int) {
        editor.putInt(key, value).commit() // commit 是同步存储， apply是异步存储
    }
    fun put(key: String, value: Float) {
        editor.putFloat(key, value).commit()
    }
    fun getBoolean(key: String, defaultBoolean: Boolean): Boolean {
        return sp.getBoolean(key, defaultBoolean)
    }
    fun put(key: String, value: Long) {
        editor.putLong(key, value).commit()
    }
    fun getInt(key: String, defaultInt: Int = 0): Int {
        return sp.getInt(key, defaultInt)
    }
    fun getLong(key: String, defaultLong: Long = 0): Long {
        return sp.getLong(key, defaultLong)
    }
    fun getFloat(key: String, defaultFloat: Float): Float {
        return sp.getFloat(key, defaultFloat)
    }
    /**
     * SharedPreferences has no double type, so 1.5 is saved as the string "1.5" and must be read
     * back with getString and parsed.
     */
    fun put(key: String, value: Double) {
        put(key,value.toString())
    }
    /**
     * Null values match no branch and are skipped; the single apply at the end stages all entries
     * in memory and persists them in the background, unlike the committing put methods.
     */
    fun batchApply(builder: Builder){
        builder.getValues().forEach { (k, v) ->
                when (v) {
                    is String -> {
                        editor.putString(k, v)
                    }
                    is Boolean -> {
                        editor.putBoolean(k, v)
                    }
                    is Int -> {
                        editor.putInt(k, v)
                    }
                    is Double -> {
                        editor.putString(k, v.toString())
                    }
                    is Float -> {
                        editor.putFloat(k, v)
                    }
                    is Long -> {
                        editor.putLong(k, v)
                    }
                }
        }
        editor.apply()
    }

    /**
     * Created on first write and reused by every put and batchApply, so all writes go through this
     * one editor.
     */
    private val editor : SharedPreferences.Editor by lazy { sp.edit() }
}
