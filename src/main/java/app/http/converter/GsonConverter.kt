package app.http.converter

import c.d.a.c.c0
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.Type

/**
 * Reads and writes JSON through the Gson instance from c0.b(); write encodes the JSON text as
 * UTF-8 bytes.
 */
class GsonConverter : Converter {
    private val gson: Gson = c0.b()

    override fun <T> read(source: InputStream, type: Type): T {
        return gson.getAdapter(TypeToken.get(type)).read(gson.newJsonReader(InputStreamReader(source))) as T
    }

    /**
     * Returns false if writing or flushing throws; the stream is closed in every case.
     */
    override fun write(outputStream: OutputStream, data: Any): Boolean {
        val json = gson.toJson(data)
        val bytes = json.toByteArray()
        try {
            outputStream.write(bytes, 0, bytes.size)
            outputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            outputStream.close()
        }
        return true
    }

}
