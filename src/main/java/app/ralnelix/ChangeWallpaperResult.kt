/*
 * Holds the server's reply to a wallpaper change request, mapped by Gson from the message,
 * wallpaper_id and wallpaper_url keys.
 */
package app.ralnelix

import com.google.gson.annotations.SerializedName

data class ChangeWallpaperResult(@SerializedName("message") val message: String? = null,
                                 @SerializedName("wallpaper_id") val id: String? = null,
                                 @SerializedName("wallpaper_url") val url: String? = null) {
    override fun toString(): String {
        return "ChangeWallpaperResult(message=$message, id=$id, url=$url)"
    }
}
