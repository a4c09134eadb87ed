/*
 * Holds a parsed response envelope; isSuccess judges it by comparing code with the template's
 * success code, while isRedirect only tests its status argument.
 */
package app.http.method.mapping

import com.privibex.framework.http.YiMHttp

class ApiResponse<T> {
    var code = 0
    var message: String? = null
    var data: T? = null
    var detail: String? = null

    /**
     * 接口是否成功请求
     *
     * @return true if request success
     */
    fun isSuccess(): Boolean {
        // Throws if YiMHttp.template is null, so call this only once a template is set.
        return code == YiMHttp.template!!.successCodeValue
    }
    fun isRedirect(statusCode:Int):Boolean{
        return when(statusCode){
            300,301,302,303,307,308 ->true
            else ->false
        }
    }

    override fun toString(): String {
        return "ApiResponse {code:${code},\n" +
                " message: ${message}, \n" +
                " data = ${data}}"
    }

}
