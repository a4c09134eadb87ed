/*
 * Four constants naming column types, with ordinals in declaration order.
 */
package com.privibex.framework.db

/** SQLite column types. */
enum class ColumnType {
    INTEGER, REAL, TEXT, BLOB
}
