/*
 * The private constructor prevents instances; ofStringProperty returns what the inherited create
 * gives for one key and value.
 */
package shared.tools.build.json;

import com.google.gson.JsonObject;

import util.JsonObjectFactory;

/**
 * JsonObjectFactory under the name that the Google Play data cleaning logs import.
 */
public final class HashHelper extends JsonObjectFactory {

    private HashHelper() {
    }

    public static JsonObject ofStringProperty(String key, String value) {
        return create(key, value);
    }
}
