package ui.adapter

/**
 * Holds a single shared column count constant.
 */
object ColumnConstants {
    const val COLUMNS = 3

}
