package app.ad.listener

import ads.listener.IxteDorListener

/**
 * Adds a close event to the IxteDorListener callbacks that implementers must handle.
 */
interface AdEventListener : IxteDorListener {

    fun onAdClosed()

}
