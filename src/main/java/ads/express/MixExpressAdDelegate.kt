/*
 * Loads express ad views through AdManager for one platform and hands them out by list position.
 * The first call to preload or show triggers a single load. The listener adds loaded views to a
 * pool and calls block with -1 while the Activity is alive. show binds a pooled view to an index
 * once and reuses that binding afterwards, and release tears bound views down.
 */
package ads.express

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.core.util.valueIterator
import ixtedor.core.AdHostView
import ixtedor.core.AdManager
import ads.listener.IxteDorListener
import com.lib.ixtedor.express.ExpressPlatform
import com.qq.e.ads.nativ.NativeExpressADView

class MixExpressAdDelegate(
    private val context: Context,
    private val view: AdHostView,
    private val block: (index: Int) -> Unit,
    private val currPlatform: Int = 0,
) {
    /**
     * Must be set before the first preload or show, because the next platform is reported only
     * once, inside loadExpress.
     */
    var updateBlock: ((updatePlatform: Int) -> Unit)? = null
    /**
     * Makes loadExpress create and reload the ad at most once per delegate.
     */
    private var isInit = false
    /**
     * Maps a list index to the view shown there, so repeated show calls for that index return the
     * same view.
     */
    private val adsBindArray = SparseArray<View>()
    /**
     * Loaded views not yet bound to any index; show takes them from the front.
     */
    private val loadedADs = ArrayList<View>()
    /**
     * Set on every load callback and cleared by show when it has nothing to give, so show asks for
     * at most one reload per callback.
     */
    private var loading = false
    private val listener = object : IxteDorListener {
        override fun onAdLoaded(ad: MutableList<out View>?) {
            loading = true
            ad?.takeIf { it.isNotEmpty() }?.also {
                loadedADs += it
                (context as? Activity)?.takeIf { it.isFinishing.not() }?.also {
                    // Passes -1 rather than a position, since the new views are not yet bound to
                    // any index.
                    block.invoke(-1)
                }
            }
        }

        override fun onError(code: Int, msg: String?) {
            (context as? Activity)?.takeIf { it.isFinishing.not() }?.also {
                // Skipped when the context is not an Activity or is finishing.
                view.getAdContainer().removeAllViews()
            }
        }
    }
    /**
     * Built during construction with listener, so listener must stay declared above this field.
     */
    private val ixteDorDelegate = AdManager(context, view, listener)

    private fun loadExpress() {
        if (isInit) return
        isInit = true
        val adSlots = view.getAdSlots()
        // This is -1 when no slot has currPlatform.
        val curPlatformIdx = adSlots.indexOfFirst { it.adPlatform == currPlatform }
        // The platform after the current one, wrapping around to the first
        val adIdx = if (curPlatformIdx == -1) 0 else {
            if (curPlatformIdx < adSlots.size - 1) {
                curPlatformIdx + 1
            } else {
                0
            }
        }
        // With slot adPlatforms [0, 1, 2] and currPlatform 2, the match is the last slot, so it
        // wraps to index 0 and reports 0. If no slot matches, the last slot's adPlatform is
        // reported instead.
        val nextPlatform = if (curPlatformIdx != -1) adSlots[adIdx].adPlatform else adSlots.last().adPlatform
        updateBlock?.invoke(nextPlatform)
        // The ad class comes from currPlatform itself, not from nextPlatform.
        val clazzName = ExpressPlatform.fromType(currPlatform).clazz.name
        ixteDorDelegate.createAd(clazzName, AdHostView::class.java, IxteDorListener::class.java)?.reload()
    }

    fun preload() {
        loadExpress()
    }

    fun release() {
        (context as? Activity)?.takeIf { it.isFinishing.not() }?.also {
            // Bound NativeExpressADView instances are destroyed. Any other bound view calls
            // ixteDorDelegate.release instead. If nothing is bound, nothing is released.
            adsBindArray.valueIterator().forEach {
                (it as? NativeExpressADView)?.also {
                    it.destroy()
                } ?: ixteDorDelegate.release()
            }
        }
    }

    fun show(index: Int, block: (ad: View) -> Unit) {
        loadExpress()
        // An existing binding wins; otherwise the first pooled view moves into the binding, e.g.
        // pool [A, B] and show(3) binds A to 3 and leaves [B].
        adsBindArray[index]?.also { block.invoke(it) } ?: loadedADs.firstOrNull()?.also { ad ->
            adsBindArray.put(index, ad)
            loadedADs.remove(ad)
            block.invoke(ad)
        } ?: if (loading) {
            // With no view to give, a reload happens only if a load callback arrived since the
            // last request.
            loading = false
            ixteDorDelegate.reload()
        } else {
        }
    }
}
