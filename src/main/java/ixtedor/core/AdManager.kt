/*
 * Builds one ad object by reflection from a class name and caches it. It then passes reload and
 * release on to that object and logs the host view's class name. Until createAd has cached an
 * instance, reload and release only log.
 */
package ixtedor.core

import ad.common.AdLogUtil
import ads.listener.IxteDorListener
import android.content.Context

class AdManager(
    private val context: Context,
    private val view: AdHostView,
    private val listener: IxteDorListener
) {

    private var adInstance: BaseAd? = null

    fun <View, Listener> createAd(
        clazzName: String,
        viewClazz: Class<View>,
        listenerClazz: Class<Listener>
    ): BaseAd? {
        // Once an instance is cached, later calls return it even for a different class name.
        if (adInstance == null) {
            try {
                // Needs a public constructor taking exactly Context, viewClazz and listenerClazz;
                // any failure is printed and leaves the cache empty.
                val clazz = Class.forName(clazzName)
                        .getConstructor(Context::class.java, viewClazz, listenerClazz)
                        .newInstance(context, view, listener)
                // A class that is not a BaseAd leaves the cache null, so the next call tries
                // again.
                adInstance = if (clazz is BaseAd) clazz else null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return adInstance
    }

    fun reload() {
        AdLogUtil.log("adView = " + view.javaClass.simpleName + " reload")
        adInstance?.reload()
    }

    fun release() {
        AdLogUtil.log("adView = " + view.javaClass.simpleName + " release")
        adInstance?.release()
    }
}
