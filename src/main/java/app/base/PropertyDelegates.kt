package app.base

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * 属性委托
 */
object PropertyDelegates {

    /**
     * A value that must be set before it is read
     */
    fun <T : Any> create(): ReadWriteProperty<Any?, T> = Delegates.notNull()
}
