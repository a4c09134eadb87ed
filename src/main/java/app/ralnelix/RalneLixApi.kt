package app.ralnelix

import c.d.a.c.w0
import f.c0
import f.f0
import f.h0
import f.j0
import f.k
import j.d_2
import j.f_2
import j.r
import j.s

/**
 * The companion functions all go through SingletonHolder.instance, so the process shares one
 * client and one service.
 */
class RalneLixApi {

    // Appends the channel and version query parameters to every request
    private object HeaderInterceptor : c0 {
        override fun intercept(chain: c0.a): j0 {
            val request = chain.T()
            val urlBuilder = request.h().j()
            urlBuilder
                    .b("channelId", "xbz_m_store")
                    .b("version", "2.9.9")
                    .b("api", "115")
            val newRequest = request.f().a(urlBuilder.a()).a()
            return chain.a(newRequest)
        }
    }

    /**
     * enqueue reuses this client, so raw requests also get the interceptor's query parameters.
     */
    private val okHttpClient: f0 = f0.b_2()
            .a(HeaderInterceptor)
            .a()

    //接口的调用一定要挪在 okHttpClient初始化之后，不然会崩
    private val apiService: RalneLixApiService = s.b_2()
            .a("https://api.wallpaper.example/")
            .a(j.y.a.a.a())
            .a(okHttpClient)
            .a()
            .a(RalneLixApiService::class.java)

    companion object {

        // The request runs on the shared client, so channelId, version and api are appended to it
        // too.
        fun enqueue(request: h0, callback: k) {
            SingletonHolder.instance.okHttpClient.a(request).a(callback)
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
                        .a(WallpaperCallback(failedCallback, successCallback))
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
                        .a(callback)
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
