/*
 * Gson deserializer that reads a JSON element as a Double through asDouble and falls back to zero
 * when reading fails.
 */
package ads.json.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class DoubleDeserializer : JsonDeserializer<Double> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Double {
        return try {
            json.asDouble
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }
}
