package app.database

/**
 * 数据库常量类
 */
object DatabaseConstants {
    /**
     * 数据库名
     */
    const val DATABASE_NAME = "http.db"

    /**
     * 数据库版本
     */
    const val DATABASE_VERSION = 1

    /**
     * 缓存类型
     */
    const val CACHE_TYPE = "cache"

    /**
     * 下载类型
     */
    const val DOWNLOAD_TYPE = "download"

    /**
     * 上传类型
     */
    const val UPLOAD_TYPE = "upload"
}
