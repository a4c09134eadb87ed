/*
 * Gson deserializer that reads a JSON element as a Float through asFloat and falls back to zero
 * when reading fails.
 */
package ads.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class FloatDeserializer : JsonDeserializer<Float> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Float {
        return try {
            json.asFloat
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }
}
