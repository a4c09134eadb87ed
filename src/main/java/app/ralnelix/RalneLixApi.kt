package app.ralnelix

import c.d.a.c.w0
import j.d_2
import j.f_2
import j.r
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The companion functions all go through SingletonHolder.instance, so the process shares one
 * client and one service.
 */
class RalneLixApi {

    // Appends the channel and version query parameters to every request
    private object QueryParamsInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val urlBuilder = request.url().newBuilder()
            urlBuilder
                    .addQueryParameter("channelId", "xbz_m_store")
                    .addQueryParameter("version", "2.9.9")
                    .addQueryParameter("api", "115")
            val newRequest = request.newBuilder().url(urlBuilder.build()).build()
            return chain.proceed(newRequest)
        }
    }

    /**
     * enqueue reuses this client, so raw requests also get the interceptor's query parameters.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(QueryParamsInterceptor)
            .build()

    //接口的调用一定要挪在 okHttpClient初始化之后，不然会崩
    private val apiService: RalneLixApiService = Retrofit.Builder()
            .baseUrl(System.getProperty("wallpaper.launcher.baseUrl", "https://api.wallpaper.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(RalneLixApiService::class.java)

    companion object {

        // The request runs on the shared client, so channelId, version and api are appended to it
        // too.
        fun enqueue(request: Request, callback: Callback) {
            SingletonHolder.instance.okHttpClient.newCall(request).enqueue(callback)
        }

        // For example, w0 values 1080 and 1920 give the screen value "1080x1920". serverType goes
        // out as class_id.
        fun changeWallpaper(serverType: Int,
                            successCallback: (result: ChangeWallpaperResult?) -> Unit,
                            failedCallback: (() -> Unit)? = null) {
            // With no failedCallback, failures are dropped without notice.
            SingletonHolder.instance.apiService.run {
                changeWallpaper(mapOf("class_id" to serverType.toString(),
                        "screen" to w0.f().toString() + "x" + w0.e().toString()))
                        .enqueue(WallpaperCallback(failedCallback, successCallback))
            }
        }

        class WallpaperCallback(
                private val failedCallback: (() -> Unit)?,
                private val successCallback: (result: ChangeWallpaperResult?) -> Unit) :
                f_2<ChangeWallpaperResult> {
            override fun a(call: d_2<ChangeWallpaperResult>, t: Throwable) {
                failedCallback?.invoke()
            }

            /**
             * response.a() is typed nullable, so successCallback must accept a null result.
             */
            override fun a(call: d_2<ChangeWallpaperResult>, response: r<ChangeWallpaperResult>) {
                successCallback(response.a())
            }
        }

        fun getWeatherData(weatherId: String?, callback: f_2<WeatherInfoRespEntity>) {
            SingletonHolder.instance.apiService.run {
                // A null weatherId is sent as an empty city_id rather than left out.
                getWeatherData(mapOf("city_id" to (weatherId ?: "")))
                        .enqueue(callback)
            }

        }
    }

    /**
     * A Kotlin object is initialised on first access, so the API is built only when first used.
     */
    object SingletonHolder {
        val instance = RalneLixApi()
    }
}
