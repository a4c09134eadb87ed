package app.http.cache2

import app.http.cache.model.CacheResult
import app.http.converter.Converter
import cache.file.ObjectIo as IoUtils
import java.io.File
import java.lang.reflect.Type

/**
 * @Description: 磁盘缓存的具体实现, 基于DiskLruCache
 */
internal class DiskCache(
    file: File?,
    appVersion: Int = 1,
    maxSize: Long = 0L,
    private val converter: Converter
) : AbstractCache() {

    private val diskLruCache: c.p.a.a = c.p.a.a.a(file, appVersion, 1, maxSize)

    /**
     * Returns null when the snapshot or its stream is null.
     */
    override fun <T> loadEntry(type: Type, key: String): T? {
        var result: T? = null
        val snapshot = this.diskLruCache.a(key)
        if (snapshot != null) {
            val `in` = snapshot.b(0)
            if (`in` != null) {
                result = converter.read(`in`, type)
                IoUtils.closeQuietly(`in`)
                snapshot.c()
            } else {
                snapshot.a()
            }
        }
        return result
    }

    /**
     * Returns false when editor or out is null; otherwise returns the converter's result.
     */
    override fun <T : Any> store(key: String, data: T): Boolean {
        val editor = diskLruCache.a(key)
        if (editor != null) {
            val out = editor.c(0)
            if (out != null) {
                val result = converter.write(out, data)
                IoUtils.closeQuietly(out)
                editor.c()
                return result
            } else {
                editor.a()
            }
        }
        return false
    }

    /**
     * Exceptions are printed and reported as false.
     */
    override fun removeEntry(key: String): Boolean {
        return try {
            this.diskLruCache.d(key)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A lookup that throws counts as not present.
     */
    override fun containsKey(key: String): Boolean {
        return try {
            this.diskLruCache.c(key) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * timeout is in seconds; -1 or lower never expires. The age is read from the file key + ".0"
     * under diskLruCache.d().
     */
    override fun isExpired(key: String?, timeout: Long): Boolean {
        if (timeout > CacheResult.NO_EXPIRY) {
            val file = File(diskLruCache.d(), key + ".0")
            return fileExpired(file, timeout)
        }
        return false
    }

    /**
     * A missing file is not expired. Example: timeout 60 expires a file last modified more than 60
     * 000 ms ago.
     */
    private fun fileExpired(file: File, timeout: Long): Boolean {
        return if (!file.exists()) {
            false
        } else System.currentTimeMillis() - file.lastModified() > timeout * 1000
    }

    /**
     * Any exception is reported as false without printing.
     */
    override fun clearAll(): Boolean {
        return try {
            this.diskLruCache.b()
            true
        } catch (e: Exception) {
            false
        }

    }
}
