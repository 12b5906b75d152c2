package app.cloud.socket;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token for {@code Map<String,String>} used with Gson when parsing
 * cloud responses.
 */
public class TokenMapType extends TypeToken<Map<String, String>> {}
