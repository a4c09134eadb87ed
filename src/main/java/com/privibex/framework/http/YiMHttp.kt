/*
 * Sets up the app's HTTP stack: a lazily created singleton builds an OkHttp client, a Retrofit
 * builder and the ApiService proxy from the shared YiMHttpOption and from a JSON template read
 * from assets. YiMHttpOption must be configured before the first call to get() or any accessor,
 * because construction reads it for the base URL, converter and interceptors. The companion also
 * caches the parsed template and offers shortcuts that build GET and POST requests.
 */
package com.privibex.framework.http

import android.app.Application
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.privibex.framework.http.api.ApiService
import com.privibex.framework.http.interceptor.ExceptionInterceptor
import app.http.cache.CacheManager
import app.http.callback.ResponseCallback
import c.f0.a.e.interceptor.HeaderInterceptor
import app.http.method.mapping.ApiTemplate
import app.http.method.mapping.RequestParams
import c.f0.a.e.request.GetRequest
import c.f0.a.e.request.PostRequest
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class YiMHttp private constructor() {

    private val config = YiMHttpOption.getInstance()

    companion object {

        lateinit var application: Application
            private set

        fun init(context: Application) {
            application = context
            loadConfig()
        }

        /**
         * Start-up: sets the option (base URL, exception interceptor), then loads the config. The
         * system property wallpaper.api.baseUrl, when set, replaces the given base URL.
         */
        fun init(context: Application, baseUrl: String, interceptor: ExceptionInterceptor) {
            // YiMHttpOption.init keeps the first option it receives, so if one already exists this
            // one is dropped with a log line and the baseUrl and interceptor passed here have no
            // effect.
            YiMHttpOption.init(YiMHttpOption.Builder()
                    .setBaseUrl(System.getProperty("wallpaper.api.baseUrl", baseUrl))
                    .setExceptionInterceptor(interceptor)
                    .build())
            init(context)
        }

        // The holder object is initialized on first access, which runs the constructor once and
        // builds the client, Retrofit builder and ApiService at that moment.
        fun get(): YiMHttp = SingletonHolder.holder

        fun getRetrofitBuilder(): Retrofit.Builder = get().retrofitBuilder

        // The Retrofit builder already holds a client built from this builder during construction,
        // so later changes made here do not reach getRetrofitBuilder or getApiService.
        fun getOkHttpClientBuilder(): OkHttpClient.Builder = get().okHttpClientBuilder

        fun getApiService(): ApiService = get().apiService

        fun getCacheBuilder(): CacheManager.Builder = YiMHttpOption.getInstance().cacheBuilder

        const val CONFIG_FILE = "api_config.json"

        private var apiConfig: ApiTemplate? = null

        // Reads and parses the asset config file once
        private fun loadConfig() {
            if (apiConfig == null) {
                // A missing asset gives null and stops start-up with an exception; a parse failure
                // is thrown again as a new exception with its own message.
                val config = ResourceUtils.readAssets2String(CONFIG_FILE)
                        ?: throw RuntimeException("缺少数据返回格式的Json字段默认配置 $CONFIG_FILE")
                try {
                    apiConfig = GsonUtils.fromJson(config, ApiTemplate::class.java)
                    HttpLog.log("加载数据配置: $CONFIG_FILE = $config")
                } catch (e: Exception) {
                    throw RuntimeException("配置数据无法解析: 请正确配置 $CONFIG_FILE")
                }
            }
        }

        val template: ApiTemplate get() = getConfig()

        fun getConfig(): ApiTemplate {
            loadConfig()
            return apiConfig!!
        }

        /**
         * 发送请求
         */
        fun <T> request(url: String, params: RequestParams, callback: ResponseCallback<T>?) {
            GetRequest<T>(url).addParams(params).execute(callback)
        }

        fun <T> get(url: String, params: RequestParams, callback: ResponseCallback<T>?) = request(url, params, callback)

        fun <T> get2(url: String, params: RequestParams? = RequestParams(), callback: ResponseCallback<T>?) {
            // A null params argument is replaced by an empty RequestParams, so addParams always
            // receives an object.
            GetRequest<T>(url).addParams(params ?: RequestParams()).execute(callback)
        }

        // Unlike the GET helpers, this only constructs the request and does not execute it.
        fun <T> post(url: String): PostRequest<T> = PostRequest(url)
    }

    // Timeouts come from the config file, in seconds
    private val okHttpClientBuilder = run {
        val builder = OkHttpClient.Builder()
                .connectTimeout(getConfig().paramsValue.connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(getConfig().paramsValue.readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(getConfig().paramsValue.writeTimeOut, TimeUnit.SECONDS)
                .callTimeout(getConfig().paramsValue.callTimeOut, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .retryOnConnectionFailure(true)
        // Option interceptors are added after HeaderInterceptor, in the order they were registered
        // on the builder.
        config.interceptors.forEach {
            builder.addInterceptor(it)
        }
        config.sslSocketFactory?.let {
            builder.sslSocketFactory(it)
        }

        builder
    }

    /**
     * Property initializers run in declaration order, so okHttpClientBuilder is ready here;
     * build() makes the client once and fixes it into this builder.
     */
    private val retrofitBuilder = Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .addConverterFactory(config.convertFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClientBuilder.build())

    private val apiService: ApiService = retrofitBuilder
            .build()
            .create(ApiService::class.java)

    private object SingletonHolder {
        val holder = YiMHttp()
    }
}
