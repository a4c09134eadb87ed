/*
 * Builds request urls by appending URL-encoded parameters, and resolves a file path inside the
 * app's cache directory. Both are stateless companion functions, so no call order is needed.
 */
package app.http.reflect

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Helpers for request urls and cache files.
 */
class HttpUtils {
    companion object {
        fun appendParams(url: String, params: Map<String, String>): String? {
            return try {
                val param = StringBuilder()
                param.append(url)
                // A '?' is added only when neither '&' nor '?' appears after index 0. For example,
                // "a.com" with {q: "x y"} becomes "a.com?q=x+y&" and then "a.com?q=x+y".
                if (url.indexOf('&') <= 0 && url.indexOf('?') <= 0) {
                    param.append("?")
                } else {
                    param.append("&")
                }
                // With an empty map nothing is added, so the trailing deletion removes the
                // separator just appended and the url comes back unchanged.
                for ((key, value) in params) {
                    val encodeParam = URLEncoder.encode(value, "UTF-8")
                    param.append(key).append("=").append(encodeParam).append("&")
                }
                // drop the trailing separator
                param.deleteCharAt(param.length - 1)
                param.toString()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                // If encoding fails, the original url is returned with no parameters attached.
                url
            }

        }

        fun getDiskCacheFile(context: Context, uniqueName: String?): File {
            // External cache is picked when media is mounted or storage is not removable.
            // externalCacheDir can be null, so cacheDir is the fallback.
            val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                (context.externalCacheDir ?: context.cacheDir).toString()
            } else {
                context.cacheDir.toString()
            }
            // A null uniqueName gives the cache directory path followed by a bare separator.
            return File(cachePath + File.separator + (uniqueName ?: ""))
        }
    }
}
