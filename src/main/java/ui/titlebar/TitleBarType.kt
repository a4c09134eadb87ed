/*
 * Integer constants 0 to 3 naming the title kinds that TitleBarView can build; the source-retained
 * annotation marks int parameters that expect one of them.
 */
package ui.titlebar

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Title 的类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TitleBarType {
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_TEXT = TYPE_NONE + 1
        const val TYPE_IMAGE = TYPE_TEXT + 1
        const val TYPE_CUSTOM = TYPE_IMAGE + 1
    }
}
