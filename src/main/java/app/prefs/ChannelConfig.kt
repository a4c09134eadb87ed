/*
 * Defines three fixed channel identifier strings as compile-time constants.
 */
package app.prefs

object ChannelConfig {
    const val CHANNEL_BAIDU: String = "jxbz_ch_bd"
    const val CHANNEL_YYB: String = "jxbz_ch_yyb"
    const val CHANNEL_SAMSUNG: String = "jxbz_ch_samsung"
}
