/*
 * Base for list entries: holds a position and a payload, and subclasses derive title and url from
 * it.
 */
package app.sylario.wrapper

abstract class ItemWrapper<Data> {

    var position: Int = 0

    var data: Data? = null

    val index: Int
        get() = position

    fun withData(data : Data?) : ItemWrapper<Data> {
        this.data = data
        return this
    }

    abstract val title: String?

    abstract val url: String?
}
