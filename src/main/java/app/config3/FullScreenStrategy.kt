/*
 * Full-screen ad timing parsed by Gson; missing keys keep displayInterval at 12 and onlyOnce at 1.
 */
package app.config3

import com.google.gson.annotations.SerializedName

data class FullScreenStrategy(
        @SerializedName("display_interval")
        val displayInterval: Int = 12,
        @SerializedName("only_once")
        val onlyOnce: Int = 1
)
