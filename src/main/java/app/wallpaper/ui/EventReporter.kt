/*
 * Sends analytics events through Umeng MobclickAgent. Each method builds a string map of
 * attributes and posts it under a fixed event id. Null inputs become empty strings or are left out
 * of the map.
 */
package app.wallpaper.ui

import android.content.Context
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

object EventReporter {

    /**
     * 意见反馈
     */
    fun reportFeedback(context: Context, feedback: String, mail: String?) {
        val params = HashMap<String, String>()
        // A null mail leaves the message ending in the label with nothing after it, for example
        // "slow QQ:".
        params["message"] = feedback + " QQ:" + (mail ?: "")
        MobclickAgent.onEvent(context, "feedback_message", params)
    }

    /**
     * 举报壁纸
     */
    fun reportWallpaper(context: Context, report: String, imageUrl: String?) {
        val params = HashMap<String, String>()
        params["which"] = report
        // The image URL key is added only when a URL is present, while the other methods store an
        // empty string instead.
        if (null != imageUrl) {
            params["image_url"] = imageUrl
        }
        MobclickAgent.onEvent(context, "wallpaper_report", params)
    }

    /**
     * 首页Banner点击
     */
    fun reportHomeBanner(context: Context, title: String?) {
        val params = HashMap<String, String>()
        params["title"] = title ?: ""
        MobclickAgent.onEvent(context, "home_banner", params)
    }

    /**
     * 账户注销事件
     */
    fun reportWriteOff(context: Context, userId: String?) {
        val params = HashMap<String, String>()
        params["user_id"] = userId ?: ""
        // The submit time is the current epoch milliseconds written as a decimal string.
        params["submit_time"] = System.currentTimeMillis().toString()
        MobclickAgent.onEvent(context, "writeOff", params)
    }

    /**
     * 透明主题
     */
    fun reportBrameNex(context: Context) {
        MobclickAgent.onEvent(context, "trans_theme")
    }

    /**
     * 视频壁纸
     */
    fun reportVideoWallpaper(context: Context) {
        MobclickAgent.onEvent(context, "video_wallpaper")
    }

}
