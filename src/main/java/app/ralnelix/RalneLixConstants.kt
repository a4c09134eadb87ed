/*
 * Three consecutive integer type codes, zero through two.
 */
package app.ralnelix

object RalneLixConstants {
    const val TYPE_FIRST = 0
    const val TYPE_SECOND = 1
    const val TYPE_THIRD = 2
}
