package app.ralnelix

import j.d_2
import j.z.f_2
import j.z.o
import j.z.u

/**
 * Fixed query parts sit in the path. Per-call values come from the map.
 */
interface RalneLixApiService {
    @f_2("launcher/default/index?name=changewallpaper")
    fun changeWallpaper(@u param: Map<String, String>?): d_2<ChangeWallpaperResult>

    @o("launcher/default/index?name=weather&from=lockscreen")
    fun getWeatherData(@u param: Map<String, String>?): d_2<WeatherInfoRespEntity>

}
