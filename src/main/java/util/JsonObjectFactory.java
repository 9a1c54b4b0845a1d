/*
 * Builds Gson JsonObjects from one or two key/value pairs through a single private put() that
 * picks the JSON type from the value's runtime class. The two-pair create() builds the first pair
 * with the one-pair create() and then adds the second, so every alias in the class ends in the
 * same code path.
 */
package util;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Builds the small JSON objects that log entries carry as their value, from one or two
 * name/value pairs. Numbers and booleans stay JSON numbers and booleans, a null value becomes
 * JSON null, and any other value is written as its string.
 */
public class JsonObjectFactory {

    protected JsonObjectFactory() {
    }

    public static JsonObject create(String key, Object value) {
        JsonObject json = new JsonObject();
        put(json, key, value);
        return json;
    }

    public static JsonObject create(String key1, Object value1, String key2, Object value2) {
        JsonObject json = create(key1, value1);
        // Repeating the first key replaces its value, because JsonObject keeps one entry per key.
        put(json, key2, value2);
        return json;
    }

    private static void put(JsonObject json, String key, Object value) {
        // Null is checked first so the instanceof tests below never see it; the key stays in the
        // object with a JSON null value rather than being left out.
        if (value == null) {
            json.add(key, JsonNull.INSTANCE);
        } else if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else if (value instanceof Character) {
            json.addProperty(key, (Character) value);
        } else {
            // Anything else, such as an enum or a List, is stored as its toString() text.
            json.addProperty(key, value.toString());
        }
    }

    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    // The same builders under the other names that callers use.
    public static JsonObject createJsonObject(String key, Object value) { return create(key, value); }

    public static JsonObject singleProperty(String key, Object value) { return create(key, value); }

    public static JsonObject jsonObjectOf(String key, Object value) { return create(key, value); }

    public static JsonObject ofProperty(String key, Object value) { return create(key, value); }

    public static JsonObject ofPair(String key, Object value) { return create(key, value); }

    public static JsonObject of(String k1, Object v1, String k2, Object v2) { return create(k1, v1, k2, v2); }

    public static JsonObject ofPairs(String k1, Object v1, String k2, Object v2) { return create(k1, v1, k2, v2); }

    public static JsonObject jsonOf(String k1, Object v1, String k2, Object v2) { return create(k1, v1, k2, v2); }

    public static JsonObject jsonObjectOf(String k1, Object v1, String k2, Object v2) { return create(k1, v1, k2, v2); }

    public static JsonObject createFrom(String k1, Object v1, String k2, Object v2) { return create(k1, v1, k2, v2); }
}
