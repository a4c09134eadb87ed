/*
 * Gson-mapped error entry that pairs a numeric code with its msg text, which errorCode and msgText
 * also expose.
 */
package app.http.method.mapping

import com.google.gson.annotations.SerializedName

data class ApiTemplateError(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String? = null
){
    val errorCode get() = code
    val msgText get() = msg
}
