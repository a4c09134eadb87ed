/*
 * A page from the server, read by Gson; a list shorter than defaultPageSize counts as not full.
 */
package app.paging

import com.google.gson.annotations.SerializedName

open class PageResult<T> {

    @SerializedName("hasMore")
    var hasMore: Int = 0

    @SerializedName("pagesize")
    var pageSize: Int = 0

    @SerializedName("list")
    open val list: MutableList<T> = ArrayList()

    fun hasFullPage(): Boolean {
        return list.size >= defaultPageSize
    }
}
