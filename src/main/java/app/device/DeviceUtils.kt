/*
 * Device helpers: one reads a system property through reflection to check the ROM level, and the
 * other starts the first resolvable activity from a list of flattened component names.
 */
package app.device

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.RomUtils

object DeviceUtils {

    /**
     * A Huawei ROM whose EMUI API level (ro.build.hw_emui_api_level) is 17.
     */
    @SuppressLint("PrivateApi")
    fun isHuaweiEmui17(): Boolean = RomUtils.isHuawei() &&
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                .invoke(null, "ro.build.hw_emui_api_level") == "17"

    /**
     * Starts, with no extras, the first installed activity of the list; each entry is
     * "package/activity". Nothing starts when none is installed.
     */
    fun launchFirstAvailableActivityNoExtra(context: Context, activities: Array<String>) {
        // Every entry becomes an intent first. NEW_TASK lets a non-activity context start it, and
        // resolveActivity skips components that are not installed, so list order sets the
        // priority.
        activities.map { Intent().setComponent(ComponentName.unflattenFromString(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            .firstOrNull { it.resolveActivity(context.packageManager) != null }
            ?.let { context.startActivity(it) }
    }
}
