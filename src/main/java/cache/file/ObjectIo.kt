/*
 * Converts objects to and from Java serialization byte arrays. It also provides closeQuietly,
 * which both of its methods and FileCache use to release streams. Serialization and
 * deserialization failures are printed and returned as null.
 */
package cache.file

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ObjectIo {
    companion object {
        /**
         * 序列化Object
         * @param source object to be serialized
         * @return byte[] serialized object
         */
        fun serialize(source: Any?): ByteArray? {
            var byteArrayOutputStream: ByteArrayOutputStream? = null
            var objectOutputStream: ObjectOutputStream? = null

            try {
                byteArrayOutputStream = ByteArrayOutputStream()
                objectOutputStream = ObjectOutputStream(byteArrayOutputStream)

                objectOutputStream.writeObject(source)
                // Flushing pushes data still held in the object stream's buffer into the byte
                // array before toByteArray reads it.
                objectOutputStream.flush()

                return byteArrayOutputStream.toByteArray()
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            } finally {
                closeQuietly(objectOutputStream)
                closeQuietly(byteArrayOutputStream)
            }
        }

        /**
         * 反序列化Object
         * @param source serialized bytes
         * @return deserialized object
         */
        fun deserialize(source: ByteArray?): Any? {
            if (source == null) {
                return null
            }

            var bis: ByteArrayInputStream? = null
            var ois: ObjectInputStream? = null

            // Catching Exception also covers ClassNotFoundException from readObject, which then
            // gives null.
            try {
                bis = ByteArrayInputStream(source)
                ois = ObjectInputStream(bis)
                return ois.readObject()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                closeQuietly(ois)
                closeQuietly(bis)
            }
        }

        /**
         * 关闭流
         * @param closeable 可以关闭接口
         */
        fun closeQuietly(closeable: Closeable?) {
            // A null argument is ignored. An error from close is printed instead of thrown, so a
            // finally block can close several streams in a row.
            closeable?.let {
                try {
                    closeable.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
