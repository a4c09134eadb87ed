/*
 * Converts a Retrofit response body into T, but first reads the whole body as a string and checks
 * its envelope code. When YiMHttp has a template, code and message are read from the JSON keys
 * that the template names; otherwise Gson parses the string into ApiResponse. A successful code
 * returns the adapter's parse of the same text, and any other code throws ApiException with that
 * code and message.
 */
package app.net.converter

import app.http.method.mapping.ApiResponse
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.privibex.framework.http.HttpLog
import com.privibex.framework.http.YiMHttp
import com.privibex.framework.http.exception.ApiException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

internal class ResponseBodyConverter<T : Any>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T?>) : Converter<ResponseBody, T?> {

    override fun convert(value: ResponseBody): T? {
        // An OkHttp body can be read only once, so the string is kept and reused for both the
        // envelope check and the final parse.
        val resultBody = value.string()
        HttpLog.log("responseBody convert")
        val apiResponse = if (YiMHttp.template != null){
            val obj = JSONObject(resultBody)
            ApiResponse<T>().apply {
                code = obj.optInt(YiMHttp.template?.resultCode)
                message = obj.optString(YiMHttp.template?.messageText)
            }
        }else{
            gson.fromJson(resultBody, ApiResponse::class.java) as ApiResponse<T>
        }

        if (apiResponse.isSuccess()) {
            val charset = value.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            val inputStream = ByteArrayInputStream(resultBody.toByteArray(Charsets.UTF_8))
            val jsonReader = gson.newJsonReader(InputStreamReader(inputStream, charset))

            // use closes the body whether the adapter returns or throws.
            value.use {
                return adapter.read(jsonReader)
            }
        } else {
            HttpLog.log("ApiException resultCode = ${apiResponse.code}, message = ${apiResponse.message}")
            value.use {
                throw ApiException(apiResponse.code, apiResponse.message, value.toString())
            }
        }
    }
}
