/*
 * Empty AdEventListener, so subclasses override only the events they need.
 */
package app.ad.listener

import android.view.View

open class AdEventAdapter : AdEventListener {

    override fun onAdLoaded(views: List<View>?) {}

    override fun onAdClosed() {}

    override fun onError(code: Int, msg: String?) {}

}
