/*
 * Carries the current weather for one city as parsed by Gson from the weather reply; every field
 * is a nullable string, and keys missing from the JSON leave it null.
 */
package app.ralnelix

import com.google.gson.annotations.SerializedName

data class WeatherInfo(@SerializedName("city") val city: String? = null, //城市
                       @SerializedName("cityid") val cityId: String? = null, //城市id
                       @SerializedName("cur_temp") val curTemp: String? = null, //温度
                       @SerializedName("cur_weather") val curWeather: String? = null, //天气情况
                       @SerializedName("cur_weather_pic") val curWeatherPic: String? = null) {
    override fun toString(): String {
        return "WeatherInfo(city=$city, cityId=$cityId, curTemp=$curTemp, curWeather=$curWeather, curWeatherPic=$curWeatherPic)"
    }
}
