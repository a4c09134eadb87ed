/*
 * Gson deserializer that reads a JSON element as an Int through asInt and falls back to zero when
 * reading fails.
 */
package ads.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class IntegerDeserializer : JsonDeserializer<Int> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
        return try {
            json.asInt
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
