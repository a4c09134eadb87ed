package app.ralnelix

import j.d_2
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Fixed query parts sit in the path. Per-call values come from the map.
 */
interface RalneLixApiService {
    @GET("launcher/default/index?name=changewallpaper")
    fun changeWallpaper(@QueryMap param: Map<String, String>?): d_2<ChangeWallpaperResult>

    @POST("launcher/default/index?name=weather&from=lockscreen")
    fun getWeatherData(@QueryMap param: Map<String, String>?): d_2<WeatherInfoRespEntity>

}
