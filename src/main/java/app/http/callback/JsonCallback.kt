package app.http.callback

import app.http.HttpClient
import c.d.a.c.c0
import org.json.JSONObject

/**
 * @Description: 请求响应基类
 */
open class JsonCallback<T>(val clazz: Class<T>? = null) : ResponseCallback<T> {

    override fun onStart() {

    }

    override fun onResult(message: String?, data: T?, body: String?) {

    }

    override fun onSuccess(t: T?) {

    }

    override fun onComplete() {

    }

    override fun handleError(e: Throwable, body: String?): Boolean {
        return false
    }


    /**
     * Throws JSONException if content is not a JSON object. The callback runs only when the
     * dataKey field is non-empty and c0.a returns non-null.
     */
    fun <T> parseResponseToJson(content: String?, clazz: Class<T>, callback: ((T) -> Unit)? = null) {
        val parser = JSONObject(content)
        val json = parser.optString(HttpClient.getConfig().dataText)
        json?.takeIf { it.isNotEmpty() }?.also {
            val data = c0.a(it, clazz)
            if (data != null && callback != null) {
                callback(data)
            }
        }
    }

}
