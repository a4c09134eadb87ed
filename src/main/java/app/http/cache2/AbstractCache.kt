/*
 * Wraps abstract storage operations in a read-write lock. Lookups and presence checks take the
 * read lock, while store, remove and clear take the write lock. get first checks that the key is
 * present, then drops the entry if it has expired, then loads it. put with null data deletes the
 * key instead of storing anything.
 */
package app.http.cache2

import java.lang.reflect.Type
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * @Description: 抽象缓存对象，提供可读可写锁读写分离的缓存操作
 */
abstract class AbstractCache {

    /**
     * Shared by every public method, so readers may run at the same time while each writer runs
     * alone.
     */
    private val lock = ReentrantReadWriteLock()


    fun <T> get(type: Type, key: String?, timeOut: Long): T? {
        if (key == null) {
            return null
        }

        if (contains(key).not()) {
            //值未存在
            return null
        }

        //是否已过期
        if (isExpired(key, timeOut)) {
            // No early return follows, so the load below still runs after the removal. The result
            // then depends on loadEntry finding nothing for a key that was just removed.
            remove(key)
        }

        lock.readLock().lock()
        try {
            return loadEntry(type, key)
        } finally {
            lock.readLock().unlock()
        }
    }

    fun <T : Any> put(key: String?, data: T?): Boolean {
        if (key == null) {
            return false
        }
        // Null data counts as a delete, so put(key, null) returns whatever remove returns.
        if (data == null) {
            return remove(key)
        }
        lock.writeLock().lock()
        try {
            return store(key, data)
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun remove(key: String?): Boolean {
        return if (key == null) {
            false
        } else {
            lock.writeLock().lock()
            try {
                removeEntry(key)
            } finally {
                lock.writeLock().unlock()
            }
        }
    }

    fun contains(key: String): Boolean {
        lock.readLock().lock()
        try {
            return containsKey(key)
        } finally {
            lock.readLock().unlock()
        }
    }


    fun clear(): Boolean {
        lock.writeLock().lock()
        try {
            return clearAll()
        } finally {
            lock.writeLock().unlock()
        }
    }

    abstract fun removeEntry(key: String): Boolean

    abstract fun clearAll(): Boolean

    /**
     * 检测该key的数据过期，过期：true，未过期：false
     */
    abstract fun isExpired(key: String?, timeout: Long): Boolean


    abstract fun containsKey(key: String): Boolean

    abstract fun <T> loadEntry(type: Type, key: String): T?


    abstract fun <T : Any> store(key: String, data: T): Boolean
}
