package cache.file

/**
 * json文件扩展名
 */
const val JSON_EXTENSION = ".json"
