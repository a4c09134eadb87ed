/*
 * Saves objects and lists as JSON files in the app's cache directory with Gson, and reads them
 * back for a given java.lang.reflect.Type. Every public call finds its file through buildPath, so
 * saving and loading under the same name reach the same file. Writers and readers are closed in
 * finally blocks through ObjectIo.closeQuietly. Most failures are printed and returned as null or
 * false instead of being thrown. loadByClass uses the class's simple name as the file name, so it
 * only finds data that was saved under exactly that name.
 */
package cache.file

import cache.file.ObjectIo.Companion.closeQuietly
import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Type

class FileCache {
    companion object {
        /**
         * 保存对象
         */
        @Throws(IOException::class)
        fun <T> saveJson(context: Context, fileName: String, t: T): String? {
            val json = Gson().toJson(t)
            val path = buildPath(context, fileName)
            val file = File(path)

            // createNewFile sits outside the try, so an IOException it throws reaches the caller.
            // An existing file is truncated and rewritten by FileOutputStream.
            if (!file.exists() && !file.createNewFile()) {
                return null
            }

            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(file)
                outputStream.write(json.toByteArray())
                // Returns the name that was passed in, not the full path that buildPath produced.
                return fileName
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                closeQuietly(outputStream)
            }
        }

        /**
         * 保存泛型列表
         * 注意：List<T?>取最佳值为List<T>
         */
        fun <T> saveList(context: Context?, fileName: String, list: List<T?>?): Boolean {
            if (context == null || list == null) return false

            val path = buildPath(context, fileName)
            val file = File(path)

            // An empty list deletes the file instead of writing "[]". This counts as success when
            // no file is left afterwards.
            if (list.isEmpty()) {
                return !file.exists() || file.delete()
            }

            try {
                // A missing file is created first. After that, a failed write or a thrown
                // exception gives false.
                if ((!file.exists() && !file.createNewFile()) || !writeListToFile(file, list)) {
                    return false
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * 配置文件路径
         */
        private fun buildPath(context: Context, fileName: String, fileExtent: String = JSON_EXTENSION): String {
            val directory = context.cacheDir.toString()
            // For example, "user" becomes "<cacheDir>/user.json", while "user.txt" keeps its own
            // extension because it already contains a dot.
            return StringBuilder(directory)
                .append(File.separator ?: "/")
                .append(fileName)
                .append(if (fileName.contains(".")) "" else fileExtent)
                .toString()
        }

        /**
         * Gson streams the JSON straight into the FileWriter. Any exception is printed and gives
         * false.
         */
        private fun <T> writeListToFile(file: File, list: List<T>): Boolean {
            var writer: FileWriter? = null
            try {
                writer = FileWriter(file)
                val gson = Gson()
                gson.toJson(list, writer)

                return true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeQuietly(writer)
            }

            return false
        }

        fun <T> loadByClass(context: Context?, clazz: Class<T>): T? {
            return loadFromFile(context, clazz.simpleName, clazz)
        }

        /**
         * 装载json对象
         * @param context 上下文
         * @param fileName 文件名
         * @param type 反序列化类型
         * @return 反序列化对象
         */
        fun <T> loadFromFile(context: Context?, fileName: String, type: Type?): T? {
            if (context == null || type == null) {
                return null
            }

            val path = buildPath(context, fileName)
            // A missing file gives null without any read being attempted.
            val file: File = File(path).takeIf { it.exists() } ?: return null
            var reader: FileReader? = null
            try {
                reader = FileReader(file)
                val gson = Gson()
                // Parse or read errors are caught below, and the call then falls through to null.
                return gson.fromJson<T?>(reader, type)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeQuietly(reader)
            }

            return null
        }

        /**
         * 删除文件
         */
        fun deleteFile(context: Context, fileName: String) {
            val path = buildPath(context, fileName)
            // Does nothing when the file is absent. The result of delete is ignored.
            val file: File = File(path).takeIf { it.exists() } ?: return
            file.delete()
        }
    }
}
