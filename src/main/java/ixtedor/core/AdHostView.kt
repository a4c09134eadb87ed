package ixtedor.core

import android.view.ViewGroup

interface AdHostView {

    fun getAdContainer(): ViewGroup

    /**
     * Returns a mutable list; BaseAd searches it by adPlatform on each load.
     */
    fun getAdSlots(): MutableList<IxteDorSlot>
}
