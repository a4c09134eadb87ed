/*
 * Gson deserializer that reads a JSON element as a Long through asLong and falls back to zero when
 * reading fails.
 */
package ads.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class LongDeserializer : JsonDeserializer<Long> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Long {
        return try {
            json.asLong
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }
}
