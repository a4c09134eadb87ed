package app.http.converter

import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type

/**
 * @Description: 解析器（序列化和反序列化）
 */
interface Converter {
    //返回类型方法
    fun <T> read(source: InputStream, type: Type): T

    //写
    fun write(outputStream: OutputStream, data: Any): Boolean
}
