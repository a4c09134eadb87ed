/*
 * Builds a disk-backed cache and offers its load, save and remove operations, both as direct calls
 * and as RxJava Observables. Builder collects settings and build() fills in defaults: a directory,
 * a size derived from device storage, and minimum values for cache time and version. It then hands
 * itself to the private constructor, which wraps a DiskCache in a CacheCore. Each asynchronous
 * operation is a cold Observable whose work runs in SimpleSubscribe only when subscribed.
 * newBuilder copies the current settings so a variant manager can be built.
 */
package app.http.cache

import android.os.StatFs
import com.privibex.framework.http.YiMHttp
import com.privibex.framework.http.cache.convert.DiskConverter
import app.http.converter.GsonConverter
import app.http.cache2.CacheCore
import app.http.cache2.DiskCache
import app.http.reflect.HttpUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.exceptions.Exceptions
import java.io.File
import java.io.IOException
import java.lang.reflect.Type

/**
 * 缓存管理器
 */
class CacheManager private constructor(builder: Builder) {
    private val diskDir: File?
    private val diskConverter: DiskConverter
    private val appVersion: Int
    /**
     * Never zero or below after build(). It is either copied from an existing manager or derived
     * by calculateDiskCacheSize, because Builder has no setter for it.
     */
    private val diskMaxSize: Long
    /**
     * Neither cacheKey nor cacheTime is read by the load, save or remove methods here; they are
     * carried so newBuilder can copy them.
     */
    private val cacheKey: String?
    private val cacheTime: Long
    private val cacheCore: CacheCore

    init {
        diskDir = builder.diskDir
        diskConverter = builder.diskConvert
        appVersion = builder.appVersion
        diskMaxSize = builder.diskMaxSize
        cacheKey = builder.cacheKey
        cacheTime = builder.cacheTime
        // The disk layer is created once, so changing any setting needs a new manager via
        // newBuilder().build().
        cacheCore = CacheCore(DiskCache(diskDir, appVersion, diskMaxSize, diskConverter))
    }

    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Reads on the calling thread and returns what CacheCore yields for the key and time. There is
     * no emitter here, so exceptions reach the caller directly.
     */
    fun <T> loadSync(type: Type, key: String, time: Long): T? {
        return cacheCore.load<T?>(type, key, time)
    }

    /**
     * Passes DEFAULT_CACHE_TIME, which is -1, as the time argument.
     */
    fun <T> load(type: Type, key: String): Observable<T>? = load(type, key, Builder.DEFAULT_CACHE_TIME)

    fun <T> load(type: Type, key: String, time: Long): Observable<T>? {
        // Nothing is read until subscription. A null cache result completes the stream without
        // emitting an item, as SimpleSubscribe shows.
        return Observable.create(
            object : SimpleSubscribe<T>() {
                override fun call(): T? {
                    // 获取缓存
                    return cacheCore.load<T?>(type, key, time)
                }
            }
        )
    }

    /**
     * Cold like load: the value is written only when the returned Observable is subscribed, and
     * the emitted Boolean is CacheCore's result.
     */
    fun <T> save(key: String, value: T): Observable<Boolean>? {
        return Observable.create(
            object : SimpleSubscribe<Boolean>() {
                @Throws(IOException::class)
                override fun call(): Boolean {
                    // 保存缓存
                    return cacheCore.save(key, value)
                }

            }
        )
    }

    fun remove(key: String): Observable<Boolean> {
        return Observable.create(
            object : SimpleSubscribe<Boolean>() {
                override fun call(): Boolean {
                    return cacheCore.remove(key)
                }

            }
        )
    }

    /**
     * Adapts a blocking call() to an emitter. It sends at most one onNext followed by onComplete,
     * or onError instead, and skips each signal once the subscriber is disposed.
     */
    private abstract class SimpleSubscribe<T> : ObservableOnSubscribe<T> {
        @Throws(Exception::class)
        override fun subscribe(subscriber: ObservableEmitter<T>) {
            try {
                val data = call()
                // RxJava 2 forbids null items, so a null result is not emitted and the subscriber
                // sees only onComplete.
                if (data != null && !subscriber.isDisposed) {
                    subscriber.onNext(data)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (!subscriber.isDisposed) {
                    subscriber.onError(throwable)
                }
                // Rethrows only throwables RxJava treats as fatal, such as VirtualMachineError;
                // any other error ends here after onError.
                Exceptions.throwIfFatal(throwable)
                // Returning here skips onComplete, so a stream never signals both an error and
                // completion.
                return
            }

            if (!subscriber.isDisposed) {
                subscriber.onComplete()
            }
        }

        @Throws(Throwable::class)
        protected abstract fun call(): T?
    }

    class Builder {
        var diskDir: File? = null
            private set
        var diskConvert: DiskConverter = GsonConverter()
            private set
        var appVersion: Int = 1
            private set
        var diskMaxSize: Long = 0
            private set
        var cacheKey: String? = null
            private set
        var cacheTime: Long = DEFAULT_CACHE_TIME
            private set

        constructor()

        /**
         * Copies every setting, including the computed diskMaxSize, so build() on the copy does
         * not recompute the size.
         */
        constructor(cacheManager: CacheManager) {
            this.diskDir = cacheManager.diskDir
            this.diskConvert = cacheManager.diskConverter
            this.appVersion = cacheManager.appVersion
            this.diskMaxSize = cacheManager.diskMaxSize
            this.cacheKey = cacheManager.cacheKey
            this.cacheTime = cacheManager.cacheTime
        }

        fun setDiskDir(dir: File): Builder {
            diskDir = dir
            return this
        }

        fun setDiskConvert(convert: DiskConverter): Builder {
            diskConvert = convert
            return this
        }

        fun setAppVersion(appVersion: Int): Builder {
            this.appVersion = appVersion
            return this
        }

        fun setCacheKey(cacheKey: String): Builder {
            this.cacheKey = cacheKey
            return this
        }

        fun setCacheTime(cacheTime: Long): Builder {
            this.cacheTime = cacheTime
            return this
        }

        fun build(): CacheManager {
            if (diskDir == null) {
                // Without an explicit directory, the cache uses a data-cache directory obtained
                // from HttpUtils for the application.
                diskDir = HttpUtils.getDiskCacheFile(YiMHttp.application, "data-cache")
            }

            diskDir?.run {
                if (!exists()) {
                    mkdirs()
                }
            }

            if (diskMaxSize <= 0) {
                diskMaxSize = calculateDiskCacheSize(diskDir!!)
            }
            // Any time below DEFAULT_CACHE_TIME is raised to it: -5 becomes -1, while 0 and 3600
            // stay as given.
            cacheTime = DEFAULT_CACHE_TIME.coerceAtLeast(cacheTime)
            // Versions below 1 become 1, e.g. 0 becomes 1.
            appVersion = 1.coerceAtLeast(appVersion)
            return CacheManager(this)
        }

        /**
         * 计算得到缓存目录大小
         */
        private fun calculateDiskCacheSize(dir: File): Long {
            // Stays 0 if StatFs rejects the path, and the clamp below then turns it into
            // MIN_DISK_SIZE.
            var size = 0L
            try {
                val statFs = StatFs(dir.absolutePath)
                // This is the total size of the volume (block count times block size), not its
                // free space. For example, 2% of a 32 GiB volume is about 655 MiB, which is
                // clamped to 50 MiB, while a 100 MiB volume gives 2 MiB, which is raised to 5 MiB.
                val available = statFs.blockCount.toLong() * statFs.blockSize
                // Target 2% of the total space.
                size = available / 50
            } catch (ignored: IllegalArgumentException) {
            }

            // Bound inside min/max size for disk cache.
            return size.coerceAtMost(MAX_DISK_SIZE.toLong())
                .coerceAtLeast(MIN_DISK_SIZE.toLong())
        }

        companion object {
            const val MIN_DISK_SIZE = 5 * 1024 * 1024 // 5MB
            const val MAX_DISK_SIZE = 50 * 1024 * 1024 // 50MB
            /**
             * Acts as the lower bound for cacheTime in build(), and is also the time that
             * load(type, key) passes to CacheCore.
             */
            const val DEFAULT_CACHE_TIME = -1L // 缓存失效时间
        }
    }
}
