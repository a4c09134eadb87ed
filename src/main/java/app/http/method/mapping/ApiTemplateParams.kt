/*
 * Gson-mapped timeout settings, with Kotlin defaults of 60 for read, write and ping-pong, 30 for
 * connect and 0 for call.
 */
package app.http.method.mapping

import com.google.gson.annotations.SerializedName

data class ApiTemplateParams(
    @SerializedName("readTimeOut")
    val readTimeOut:Long = 60L,
    @SerializedName("writeTimeOut")
    val writeTimeOut :Long = 60L,
    @SerializedName("connectTimeOut")
    val connectTimeOut :Long = 30L,
    @SerializedName("webSocketPingPong")
    val webSocketPingPong :Long = 60L,
    @SerializedName("callTimeOut")
    val callTimeOut :Long = 0L
){
    /**
     * Aliases that return the fields unchanged.
     */
    val readTimeOutValue get() = readTimeOut
    val writeTimeOutValue get() = writeTimeOut
    val connectTimeOutValue get() = connectTimeOut
    val webSocketPingPongValue get() = webSocketPingPong
}
