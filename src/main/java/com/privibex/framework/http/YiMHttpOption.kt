/*
 * Holds the process-wide HTTP settings that YiMHttp reads when it builds its client. Builder
 * collects base URL, headers, interceptors, converter, SSL factory and cache builder; build checks
 * the required values and fills in a Gson converter. The companion keeps a single instance: the
 * first successful init or getInstance call fixes it, and later init calls are ignored.
 */
package com.privibex.framework.http

import android.text.TextUtils
import com.google.gson.GsonBuilder
import app.http.cache.CacheManager
import com.privibex.framework.http.interceptor.ExceptionInterceptor
import okhttp3.Interceptor
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import javax.net.ssl.SSLSocketFactory

class YiMHttpOption private constructor(builder: Builder) {

    internal val baseUrl: String = builder.baseUrl
    internal val sslSocketFactory: SSLSocketFactory? = builder.sslSocketFactory
    internal val convertFactory: Converter.Factory = builder.convertFactory!!
    /**
     * This is the builder's own map, not a copy, so addHeader and setHeader change both. The
     * mutable headers are added to it here.
     */
    internal val headers: MutableMap<String, String> = builder.headers.apply { putAll(builder.mutableHeaders) }
        get() = field
    val exceptionInterceptor = builder.exceptionInterceptor
    /**
     * Same list object as the builder's, so adding interceptors through the builder after build
     * still changes it, though YiMHttp reads it only once when creating its client.
     */
    internal val interceptors = builder.interceptors
    val cacheBuilder = builder.cacheBuilder ?: CacheManager.Builder()

    companion object {
        private var instance: YiMHttpOption? = null
        fun init(option: YiMHttpOption?) {
            // The check outside the lock skips locking once an instance exists; inside the lock it
            // is checked again so two racing first calls cannot both assign it.
            instance ?: synchronized(YiMHttpOption::class) {
                instance?.let {
                    HttpLog.log("Only allowed to configure once.")
                    return
                }
                instance = option ?: newBuilder().build()
            }
        }

        private fun newBuilder() = Builder()

        fun getInstance(): YiMHttpOption {
            // Because this calls init(null), reading the option before any explicit init tries a
            // default newBuilder().build(); if that succeeds, a later init with a real option is
            // only logged and ignored.
            init(null)
            return instance!!
        }
    }

    fun addHeader(key: String, value: String): YiMHttpOption {
        headers[key] = value
        return this
    }

    // Only replaces a header that is already present
    fun setHeader(key: String, value: String): YiMHttpOption {
        headers.takeIf { headers.containsKey(key) }?.put(key, value)
        return this
    }


    class Builder {
        lateinit var baseUrl: String
        val mutableHeaders = hashMapOf<String, String>()
        var cacheBuilder: CacheManager.Builder? = null
        val headers: MutableMap<String, String> = mutableMapOf()
            get() = field
        var convertFactory: Converter.Factory? = null
        var exceptionInterceptor: ExceptionInterceptor? = null
        val interceptors: MutableList<Interceptor> = mutableListOf()
            get() = field
        var sslSocketFactory: SSLSocketFactory? = null

        fun setCacheBuilder(builder: CacheManager.Builder): Builder {
            this.cacheBuilder = builder
            return this
        }


        fun setExceptionInterceptor(interceptor: ExceptionInterceptor): Builder {
            this.exceptionInterceptor = interceptor
            return this
        }

        fun addMutableHeader(key: String, value: String?): Builder {
            // Null or empty values are skipped, so passing "" leaves any earlier value for that
            // key in place.
            value?.takeIf { it.isNotEmpty() }?.let {
                mutableHeaders[key] = it
            }
            return this
        }


        fun setConvertFactory(convertFactory: Converter.Factory): Builder {
            this.convertFactory = convertFactory
            return this
        }


        fun setSslSocketFactory(sslSocketFactory: SSLSocketFactory): Builder {
            this.sslSocketFactory = sslSocketFactory
            return this
        }

        fun setBaseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun addHeader(key: String, value: String?): Builder {
            value?.takeIf { it.isNotEmpty() }?.apply {
                headers[key] = this
            }
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            // Duplicates by equals are dropped, so registering the same interceptor twice adds it
            // once.
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
            return this
        }

        fun build(): YiMHttpOption {
            // Checks run in this order, so a builder missing both baseUrl and exceptionInterceptor
            // fails on baseUrl first.
            if (TextUtils.isEmpty(baseUrl)) {
                throw RuntimeException("baseUrl is required")
            }
            if (exceptionInterceptor == null) {
                throw RuntimeException("exceptionInterceptor is null")
            }
            if (convertFactory == null) {
                convertFactory =
                    GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create())
            }

            return YiMHttpOption(this)
        }
    }
}
