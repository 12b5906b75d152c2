/*
 * Converts Date values to and from JSON numbers of whole seconds since the epoch for Gson.
 * serialize divides the millisecond time by 1000, and deserialize multiplies back, returning null
 * when the element cannot be read as a long.
 */
package app.log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateJsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
        // Integer division drops the milliseconds, e.g. 1500 ms is written as 1 and read back as
        // 1000 ms.
        return new JsonPrimitive(Long.valueOf(((Date) obj).getTime() / 1000));
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            return new Date(json.getAsLong() * 1000);
        } catch (Exception e) {
            return null;
        }
    }
}
