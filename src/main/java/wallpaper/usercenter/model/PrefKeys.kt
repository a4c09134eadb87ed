/*
 * Names the user preferences store and the key for personal info.
 */
package wallpaper.usercenter.model

//用户设置
object PrefKeys {
    const val PREFS_NAME = "user_prefs"
    const val PERSONAL_INFO_KEY = "pref_personal_info"
}
