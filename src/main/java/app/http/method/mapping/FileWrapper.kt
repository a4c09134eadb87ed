/*
 * Wraps upload content with an optional file name and media type, and computes its size once at
 * construction.
 */
package app.http.method.mapping

import okhttp3.MediaType
import java.io.File

/**
 * 模拟文件，提供文件名与文件类型
 *
 * @param <T> 上传的类型
 */
class FileWrapper<T>(
        val content: T,
        val fileName: String?,
        val contentType: MediaType?) {

    val fileSize: Long

    init {
        // Size is the File's length or the ByteArray's byte count, so a 5-byte array gives 5; any
        // other content gives 0.
        fileSize =
                when (content) {
                    is File -> content.length()
                    is ByteArray -> content.size.toLong()
                    else -> 0
                }
    }

    override fun toString(): String {
        return "FileWrapper{" +
                "content=" + content +
                ", fileName='" + fileName +
                ", contentType=" + contentType +
                ", fileSize=" + fileSize +
                '}'.toString()
    }
}
