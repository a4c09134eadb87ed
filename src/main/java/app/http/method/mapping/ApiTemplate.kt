/*
 * Describes, as Gson-mapped configuration, which JSON keys carry a response's code, message and
 * data, which code value means success, plus error entries and timeout params.
 */
package app.http.method.mapping

import com.google.gson.annotations.SerializedName

data class ApiTemplate(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("successCode")
    val successCode: Int = 0,
    @SerializedName("error")
    val error: List<ApiTemplateError>? = null,
    @SerializedName("params")
    val params : ApiTemplateParams = ApiTemplateParams()
){
    /**
     * Read-only aliases that return the constructor properties unchanged.
     */
    val resultCode get() =  code
    val messageText get() =  message
    val dataText get() =  data
    val successCodeValue get() =successCode
    val errorList get() =  error
    val paramsValue get() =  params
}
