/*
 * Declares the two Retrofit endpoints, each of which fixes the name parameter in its path and adds
 * the caller's map as extra query parameters.
 */
package app.ralnelix

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface RalneLixApiService {
    @GET("launcher/default/index?name=changewallpaper")
    fun changeWallpaper(@QueryMap param: Map<String, String>?): Call<ChangeWallpaperResult>

    @POST("launcher/default/index?name=weather&from=lockscreen")
    fun getWeatherData(@QueryMap param: Map<String, String>?): Call<WeatherInfoRespEntity>

}
