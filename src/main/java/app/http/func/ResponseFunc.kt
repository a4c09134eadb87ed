/*
 * Converts a raw HTTP response body into an ApiResponse. It reads the code, message and data
 * fields using the key names in HttpManager.template. It deserializes the data into T with Gson,
 * and throws when the body is not a JSON object or the response is not successful. The body is
 * consumed once, and the same string is reused for parsing, the detail field and error reports.
 */
package app.http.func

import android.text.TextUtils
import com.privibex.framework.http.HttpLog
import app.http.HttpManager
import app.http.method.mapping.ApiResponse
import app.http.reflect.TypeUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonParseException
import com.privibex.framework.http.exception.ApiException
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type
import java.util.regex.Pattern

/**
 * Response Convertor
 * @param type : the generic type T data transfer object
 */
class ResponseFunc<T>(val type: Type? = null) : Function<ResponseBody, ApiResponse<T>> {
    @Throws(ApiException::class, IOException::class, ClassNotFoundException::class,
            IllegalAccessException::class, InstantiationException::class, JSONException::class)
    override fun apply(responseBody: ResponseBody): ApiResponse<T>? {
        // string() consumes the body, so it is read once here and this local is used everywhere
        // below.
        val bodyStr = responseBody.string()
        if (Pattern.compile("\\{.+\\}").toRegex().matches(bodyStr)) {
            val json = JSONObject(bodyStr)
            val template = HttpManager.template
            val baseResponse = ApiResponse<T>()
            baseResponse.code = json.optInt(template.resultCode)
            baseResponse.message = json.optString(template.messageText)
            // When the data key is missing or empty, optString yields an empty string and the
            // whole body is deserialized as T instead.
            val dataString = json.optString(template.dataText).let {
                if (TextUtils.isEmpty(it)) {
                    bodyStr
                } else it
            }
            if (dataString?.isNotEmpty() == true) {
                val javaType = TypeUtils.getRawType(type)
                try {
                    baseResponse.data = GsonUtils.fromJson<T>(dataString, javaType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any Gson failure is rethrown as JsonParseException, which ExceptionHandler
                    // maps to code 1001.
                    throw JsonParseException("数据解析异常")
                }
            }
            baseResponse.detail = bodyStr
            HttpLog.log(baseResponse.toString())

            if (!baseResponse.isSuccess())
                // A parsed but unsuccessful response still fails the stream, carrying the server's
                // code, message and raw body.
                throw ApiException(baseResponse.code,baseResponse.message, bodyStr)
            else
                return baseResponse
        } else {
            throw ApiException(0, "no valid json string", bodyStr)
        }
    }

}
