/*
 * Plugs GDTADManager into AdSdkPlatform under GDT_PLATFORM_ID and initializes it only when its
 * class can be found.
 */
package ads.platform

import android.app.Application
import ad.common.AdLogUtil
import com.qq.e.comm.managers.GDTADManager

class GdtSdkPlatform : AdSdkPlatform(PlatformIds.GDT_PLATFORM_ID) {

    override fun initSdk(application: Application, appId: String) {
        GDTADManager.getInstance().initWith(application, appId)
        AdLogUtil.debug("gdt sdk init")
    }

    override fun isSdkPresent(): Boolean = try {
        // A lookup by name returns false when the SDK is absent, rather than failing.
        Class.forName("com.qq.e.comm.managers.GDTADManager").name
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
