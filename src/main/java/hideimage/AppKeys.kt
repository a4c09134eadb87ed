/*
 * Holds three string constants for an app id, API key and secret key.
 */
package hideimage

object AppKeys {

    const val appId = "YOUR_APP_ID"
    const val apiKey = "YOUR_API_KEY"
    const val secretKey = "YOUR_SECRET_KEY"

}
