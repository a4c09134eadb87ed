/*
 * Chained display settings for a RecyclerView. The layout manager is fixed at construction, and
 * each with* call overwrites one field and returns the same object, so the calls can come in any
 * order.
 */
package app.paging

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

class RecyclerConfig(val layoutManager: RecyclerView.LayoutManager) {
    var enabled= true
        private set
    /**
     * Starts at -1 until withSpanCount sets a value.
     */
    var spanCount= -1
        private set
    var itemDecoration:RecyclerView.ItemDecoration?=null
        private set
    /**
     * Holds left, top, right and bottom in that order, as withPadding writes them; the array is
     * public, so it can also be changed directly.
     */
    var padding=IntArray(4)
    /**
     * A colour resource; 0 leaves the background alone.
     */
    var backgroundColor = 0
        private set

    fun withPadding(left:Int,top:Int,right:Int,bottom:Int): RecyclerConfig {
        padding[0]= left
        padding[1]= top
        padding[2]= right
        padding[3]= bottom
        return this
    }
    fun withItemDecoration(decoration: RecyclerView.ItemDecoration?): RecyclerConfig {
        itemDecoration= decoration
        return this
    }
    fun withSpanCount(count:Int): RecyclerConfig {
        spanCount= count
        return this
    }
    fun withBackgroundColor(@ColorRes color: Int): RecyclerConfig {
        backgroundColor = color
        return this
    }
    fun withEnabled(enabled:Boolean=true): RecyclerConfig {
        this.enabled= enabled
        return this
    }
}
