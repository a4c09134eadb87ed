/*
 * Maps any Throwable from an HTTP call to a ResponseThrowable with a numeric code and a message,
 * so callers deal with one error type. An HttpException keeps its HTTP status and gets a fixed
 * message for known statuses. A ServerException or ApiException keeps its own code and message.
 * Parse, connection, SSL and timeout errors get fixed codes from 1001 to 1005, and anything else
 * gets 1000. The original exception is always kept as the cause.
 */
package app.http.exception

import android.net.ParseException
import com.google.gson.JsonParseException
import com.privibex.framework.http.exception.ApiException
import com.privibex.framework.http.exception.ResponseThrowable
import com.privibex.framework.http.exception.ServerException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 *  @className ExceptionHandler
 *  @description: 错误异常处理工具
 */
class ExceptionHandler {
    /**
     * The HTTP status values that handleException compares against HttpException.code(). Any other
     * status takes the fallback message path.
     */
    companion object {
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_FORBIDDEN = 403
        const val HTTP_NOT_FOUND = 404
        const val HTTP_TIMEOUT = 408
        const val HTTP_SERVER_ERROR = 500
        const val HTTP_BAD_GATEWAY = 502
        const val HTTP_UNAVAILABLE = 503
        const val HTTP_GATEWAY_TIMEOUT = 504

        const val HTTP_REDIRECT = 302
        const val HTTP_EXPECTATION_FAILED = 417

        /**
         * 处理异常信息
         */
        fun handleException(e: Throwable): ResponseThrowable {
            // Branches are tested in order and the first type match wins, so a more specific
            // exception type must stay above any supertype it shares with a later branch.
            return when (e) {
                is HttpException -> {
                    val code = e.code()
                    val message = when(code){
                        HTTP_REDIRECT -> "网络错误"
                        HTTP_UNAUTHORIZED -> "未授权的请求"
                        HTTP_FORBIDDEN -> "禁止访问"
                        HTTP_TIMEOUT -> "请求超时"
                        HTTP_EXPECTATION_FAILED-> "接口处理失败"
                        HTTP_NOT_FOUND -> "服务器地址未找到"
                        HTTP_BAD_GATEWAY-> "无效的请求"
                        HTTP_SERVER_ERROR -> "服务器出错"
                        HTTP_UNAVAILABLE -> "服务器不可用"
                        HTTP_GATEWAY_TIMEOUT-> "网关响应超时"
                        else -> {
                            // Unknown statuses use the response's reason phrase first, then the
                            // exception's localized message, then a fixed text. So a 418 with an
                            // empty reason phrase takes its text from localizedMessage.
                            if (e.message().isNullOrEmpty()) {
                                if (e.localizedMessage?.isNotEmpty() == true) e.localizedMessage else "未知错误"

                            } else e.message()
                        }
                    }
                    // The HTTP status itself becomes the ResponseThrowable code, so 404 stays 404
                    // rather than being mapped into the 100x range.
                    ResponseThrowable(code, message, e)
                }
                is ServerException->{
                    ResponseThrowable(e.code,e.msg,e)
                }
                //均视为解析错误
                is JsonParseException,
                is JSONException,
                is ParseException->{
                    // Three unrelated parse exception types share code 1001. For this and the
                    // branches below, the exception's own message wins and the fixed text is used
                    // only when it is null.
                    ResponseThrowable(1001, e.message ?: "解析异常", e)
                }
                is ConnectException -> {
                    ResponseThrowable(1002, e.message ?: "连接失败", e)
                }
                is SSLHandshakeException -> {
                    ResponseThrowable(1003, e.message ?: "证书校验失败", e)
                }
                is ConnectTimeoutException,
                is SocketTimeoutException -> {
                    ResponseThrowable(1004, e.message ?: "连接超时", e)
                }
                is CertPathValidatorException, is SSLPeerUnverifiedException -> {
                    ResponseThrowable(1005, e.message ?: "无效的SSL证书", e)
                }
                is ApiException -> {
                    ResponseThrowable(e.code, e.message, e)
                }
                else -> {
                    ResponseThrowable(1000, e.message ?: "未知错误", e)
                }
            }
        }


    }
}
