/*
 * Keeps wallpaper-related settings in a separate SPUtils store named "wallpaper_prefs", so its
 * keys never mix with comm_prefs. Typed accessors cover the video wallpaper URI and volume, the
 * live wallpaper path, the one-key list with its index and current name, the transparent-theme
 * switch, alpha, sound, scene and wallpaper path, and a scroll-preview guide flag. getFlag and
 * setFlag give boolean access by any key. The transparent-theme open state goes through them, and
 * they also accept the public PREF_LIVE_WALLPAPER_BOOT_NEVER_REMIND key.
 */
package app.prefs

import android.net.Uri
import com.blankj.utilcode.util.SPUtils

object WallpaperPrefs {
    private const val PREFS_NAME: String = "wallpaper_prefs"
    /**
     * Exposed as a static field for Java callers. All accessors below go through this single
     * instance.
     */
    @JvmField
    val SP_UTILS: SPUtils = SPUtils.getInstance(PREFS_NAME)
    private const val PREF_VIDEO_WALLPAPER_URI: String = "pref_video_wallpaper_uri"
    private const val PREF_VIDEO_VOLUME_ENABLE: String = "pref_video_wallpaper_volume_enable"
    private const val PREF_VIDEO_VOLUME_NEVER_REMIND: String =
        "pref_video_wallpaper_volume_never_remind"
    private const val PREF_LIVE_WALLPAPER_PATH: String = "pref_live_wallpaper_path"

    /*************************************一键换**********************************************/

    /**
     * 一键换网络状态
     */
    private const val PREF_ONE_KEY_NET_WORK: String = "pref_one_key_net_work"

    /**
     * 一键换设为默认
     */
    private const val PREF_ONE_KEY_DEFAULT_ORIENTATION: String = "pref_one_key_default_orientation"

    /**
     * 一键换保存的数据
     */
    private const val KEY_ONE_KEY_LIST: String = "key_pref_one_key_list"

    /**
     * 一键换当前正在显示第几张
     */
    private const val KEY_ONE_KEY_INDEX: String = "key_pref_one_key_index"

    /**
     * 一键换当前正在显示的名称
     */
    private const val KEY_ONE_KEY_CUR_NAME: String = "key_pref_one_key_cur_name"

    /********************************相关设置对应的情况*************************************/
    const val PREF_LIVE_WALLPAPER_BOOT_NEVER_REMIND: String =
        "pref_live_wallpaper_boot_never_remind"

    /*************************************柔光******************************************/
    /**
     * 柔光开关
     */
    private const val PREF_TRANSPARENT_THEME_OPEN: String = "pref_transparent_theme_open"

    /**
     * 柔光透明度
     */
    private const val PREF_TRANSPARENT_THEME_ALPHA: String = "pref_transparent_theme_alpha"

    /**
     * 柔光声音
     */
    private const val PREF_TRANSPARENT_THEME_SOUND: String = "pref_transparent_theme_sound"

    /**
     * 柔光场景
     */
    private const val PREF_TRANSPARENT_THEME_SCENE: String = "pref_transparent_theme_scene"

    /**
     * 柔光壁纸路径
     */
    private const val PREF_TRANSPARENT_THEME_WALLPAPER_PATH: String =
        "pref_transparent_theme_wallpaper_path"
    /**
     * The four scene values run from 0 to 3. transparentThemeScene falls back to SCENE_TYPE_FIRST
     * when nothing is stored.
     */
    const val SCENE_TYPE_FIRST: Int = 0x00
    const val SCENE_TYPE_SECOND: Int = 0x01
    const val SCENE_TYPE_THIRD: Int = 0x02
    const val SCENE_TYPE_FOURTH: Int = 0x03

    /**
     * 滑动预览新手引导
     */
    private const val PREF_SCROLL_PREVIEW_GUIDE: String = "pref_scroll_preview_guide"

    val videoWallpaperUri: String?
        get() = SP_UTILS.getString(PREF_VIDEO_WALLPAPER_URI)

    /**
     * The Uri is saved as its string form. videoWallpaperUri returns that string, so callers must
     * parse it again if they need a Uri.
     */
    fun setVideoWallpaperUri(uri: Uri) {
        SP_UTILS.put(PREF_VIDEO_WALLPAPER_URI, uri.toString())
    }

    /**
     * Volume counts as enabled until false is written.
     */
    var isVideoWallpaperVolumeEnable: Boolean
        get() = SP_UTILS.getBoolean(PREF_VIDEO_VOLUME_ENABLE, true)
        set(enable) {
            SP_UTILS.put(PREF_VIDEO_VOLUME_ENABLE, enable)
        }

    val isVideoWallpaperVolumeNeverRemind: Boolean
        get() = SP_UTILS.getBoolean(PREF_VIDEO_VOLUME_NEVER_REMIND, false)

    fun setVideoWallpaperVolumeNeverRemind() {
        SP_UTILS.put(PREF_VIDEO_VOLUME_NEVER_REMIND, true)
    }

    /**
     * Reads a boolean under any key in this store. def is returned only when the key is absent.
     */
    fun getFlag(key: String, def: Boolean = false): Boolean {
        return SP_UTILS.getBoolean(key, def)
    }

    fun setFlag(key: String, flag: Boolean) {
        SP_UTILS.put(key, flag)
    }

    var liveWallpaperPath: String?
        get() = SP_UTILS.getString(PREF_LIVE_WALLPAPER_PATH)
        /**
         * @param path 可能拿到的原始路径
         */
        set(path) {
            // A null path is ignored, so the previously stored path stays in place. This setter
            // cannot clear it.
            if (path != null) {
                SP_UTILS.put(PREF_LIVE_WALLPAPER_PATH, path)
            }

        }

    /**************************一键换***********************************/
    /**
     * 一键换是否设为默认
     */
    val isOneKeyDefaultOrientation: Boolean
        get() = SP_UTILS.getBoolean(PREF_ONE_KEY_DEFAULT_ORIENTATION)

    /**
     * 一键换网络状态
     */
    val isOneKeyNetWork: Boolean
        get() = SP_UTILS.getBoolean(PREF_ONE_KEY_NET_WORK, true)

    /** 保存要显示的一键换 数据  */
    val oneKeyList: String?
        get() = SP_UTILS.getString(
            KEY_ONE_KEY_LIST,
            null
        )

    /**
     * Replaces the whole stored list string. oneKeyIndex is kept separately and is not reset here,
     * so callers must keep the index valid for the new list.
     */
    fun setOneKeyList(oneKeyList: String) {
        SP_UTILS.put(KEY_ONE_KEY_LIST, oneKeyList)
    }

    /**
     * 当前显示到的index
     */
    var oneKeyIndex: Int
        get() = SP_UTILS.getInt(KEY_ONE_KEY_INDEX, 0)
        set(index) {
            // The index is stored as given, with no bounds check against oneKeyList.
            SP_UTILS.put(KEY_ONE_KEY_INDEX, index)
        }

    /**
     * The explicit null default distinguishes "no name saved" from a stored name.
     */
    val oneKeyCurName: String?
        get() = SP_UTILS.getString(
            KEY_ONE_KEY_CUR_NAME,
            null
        )

    fun setOneKeyCurName(name: String) {
        SP_UTILS.put(KEY_ONE_KEY_CUR_NAME, name)
    }

    /*************************************柔光************************************************/
    /**
     * 柔光开关状态
     */
    fun getTransparentThemeOpen(open: Boolean = false): Boolean {
        // Delegates to getFlag, so the open parameter is only the fallback used when no state has
        // been saved.
        return getFlag(PREF_TRANSPARENT_THEME_OPEN, open)
    }

    /**
     * 设置柔光开关状态
     */
    fun setTransparentThemeOpen(open: Boolean) {
        setFlag(PREF_TRANSPARENT_THEME_OPEN, open)
    }

    /**
     * 获取视频柔光透明度
     */
    fun getTransparentThemeAlpha(defValue: Int): Int {
        // The caller supplies the default. Any Int is stored, with no range applied.
        return SP_UTILS.getInt(PREF_TRANSPARENT_THEME_ALPHA, defValue)
    }

    /**
     * 设置视频柔光透明度
     */
    fun setTransparentThemeAlpha(alpha: Int) {
        SP_UTILS.put(PREF_TRANSPARENT_THEME_ALPHA, alpha)
    }

    /**
     * 设置视频柔光声音
     */
    fun setTransparentThemeSound(sound: Int) {
        // Stored as a plain Int. It is read back through getTransparentThemeSound with a
        // caller-supplied default.
        SP_UTILS.put(PREF_TRANSPARENT_THEME_SOUND, sound)
    }

    /**
     * 获取视频柔光声音
     */
    fun getTransparentThemeSound(defValue: Int): Int {
        return SP_UTILS.getInt(PREF_TRANSPARENT_THEME_SOUND, defValue)
    }

    /**
     * Any Int is stored as given. The SCENE_TYPE_ constants cover only 0 to 3.
     */
    fun setTransparentThemeScene(scene: Int) {
        SP_UTILS.put(PREF_TRANSPARENT_THEME_SCENE, scene)
    }

    /**
     * Reads back the value from setTransparentThemeScene, or 0 if none is stored.
     */
    val transparentThemeScene: Int
        get() = SP_UTILS.getInt(PREF_TRANSPARENT_THEME_SCENE, SCENE_TYPE_FIRST)

    fun setTransparentThemeWallpaperPath(wallpaperPath: String) {
        SP_UTILS.put(PREF_TRANSPARENT_THEME_WALLPAPER_PATH, wallpaperPath)
    }

    val transparentThemeWallpaperPath: String?
        get() = SP_UTILS.getString(PREF_TRANSPARENT_THEME_WALLPAPER_PATH)

    /**
     * The value is saved under the default-orientation key. isOneKeyDefaultOrientation reads it
     * without an explicit default.
     */
    fun setOneKeyDefaultOrientation(landscape: Boolean) {
        SP_UTILS.put(PREF_ONE_KEY_DEFAULT_ORIENTATION, landscape)
    }

    /**
     * isOneKeyNetWork treats an absent value as true, so this flag is only needed to turn the
     * option off.
     */
    fun setOneKeyNetWork(enable: Boolean) {
        SP_UTILS.put(PREF_ONE_KEY_NET_WORK, enable)
    }

    fun setScrollPreviewGuide(show: Boolean) {
        SP_UTILS.put(PREF_SCROLL_PREVIEW_GUIDE, show)
    }

    /**
     * Returns false until setScrollPreviewGuide writes true.
     */
    val isScrollPreviewGuide: Boolean
        get() = SP_UTILS.getBoolean(PREF_SCROLL_PREVIEW_GUIDE, false)
}
