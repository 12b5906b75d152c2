package app.cloud.socket;

import c.d.b.f0.a_2;

import java.util.Map;

/**
 * Type token for {@code Map<String,String>} used with Gson when parsing
 * cloud responses.
 */
public class TokenMapType extends a_2<Map<String, String>> {}
