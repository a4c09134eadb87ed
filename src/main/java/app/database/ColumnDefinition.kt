package app.database

import com.privibex.framework.db.ColumnType

/**
 * 列实体
 *
 */
data class ColumnDefinition(
    val columnName: String,
    val columnType: ColumnType,
    val isPrimary: Boolean = false,
    val isNotNull: Boolean = true,
    val isAutoincrement: Boolean = false,
    /**
     * 复合主键
     */
    val compositePrimaryKey: List<String>? = null
)
