package app.database

/**
 * 表格名称
 *
 */
object TableNames {

    /**
     * 表实体
     */
    const val TABLE_ENTITY: String = "TableEntity"
}
