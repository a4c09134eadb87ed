/*
 * Holds optional third-party login fields; each property defaults to null when omitted.
 */
package app.login

data class ThirdLoginInfo(
    val openid: String? = null,
    val accessToken: String? = null,
    val expiresIn: String? = null,
    val name: String? = null,
    val gender: String? = null,
    val iconUrl: String? = null
)
