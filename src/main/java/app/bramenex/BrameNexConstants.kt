/*
 * Holds shared string constants. Two are package names of other apps. The rest are broadcast
 * action names for changes to open state, background, scene and alpha, with matching extra keys. A
 * sender and a receiver must use the same strings.
 */
package app.bramenex

object BrameNexConstants {
    const val WECHAT_PACKAGE: String = "com.tencent.mm"
    const val QQ_PACKAGE: String = "com.tencent.mobileqq"

    const val ACTION_OPEN_STATE_CHANGED: String = "action_trans_theme_open_state_changed"
    const val ACTION_BACKGROUND_CHANGED: String = "action_trans_theme_background_changed"
    const val ACTION_SCENE_CHANGED: String = "action_trans_theme_scene_changed"
    const val ACTION_ALPHA_CHANGED: String = "action_trans_theme_alpha_changed"
    const val EXTRA_OPEN: String = "extra_trans_theme_open"
    const val EXTRA_SCENE: String = "extra_trans_theme_scene"
    const val EXTRA_BACKGROUND: String = "extra_trans_theme_background"
    const val EXTRA_ALPHA: String = "extra_trans_theme_alpha"
}
