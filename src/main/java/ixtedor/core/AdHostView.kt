package ixtedor.core

import android.view.ViewGroup

interface AdHostView {

    val adContainer: ViewGroup

    /**
     * Returns a mutable list; BaseAd searches it by adCount on each load.
     */
    fun getAdSlots(): MutableList<AdSlot2>
}
