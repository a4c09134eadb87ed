/*
 * Wraps the weather reply, whose weather_info object becomes a nullable WeatherInfo.
 */
package app.ralnelix

import com.google.gson.annotations.SerializedName

data class WeatherInfoRespEntity(@SerializedName("weather_info") val weatherInfo: WeatherInfo? = null) {
    override fun toString(): String {
        return "WeatherInfoRespEntity(weatherInfo=$weatherInfo)"
    }
}
