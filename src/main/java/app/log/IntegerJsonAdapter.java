/*
 * Converts Integer values to and from JSON for Gson: a null Integer is written as JSON null, and a
 * value that fails number parsing is read back as null.
 */
package app.log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class IntegerJsonAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        Integer num = (Integer) obj;
        return num == null ? JsonNull.INSTANCE : new JsonPrimitive(num);
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            // Only NumberFormatException is caught here; any other exception type thrown by
            // getAsInt reaches the caller.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
