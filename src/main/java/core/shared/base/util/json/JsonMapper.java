/*
 * Overrides GsonHelper's fromJson to turn parse failures into null, and adds a tree variant that
 * goes through the same path.
 */
package core.shared.base.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import we.GsonHelper;

/**
 * GsonHelper under the name that the web pages' code uses; its reads leave the validity check to
 * the caller (null only for JSON that does not parse).
 */
public class JsonMapper extends GsonHelper {
    @Override
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return parse(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public <T> T fromJsonTree(JsonElement json, Class<T> type) {
        // The tree is turned back into text and parsed again; a null tree gives null.
        return json == null ? null : fromJson(json.toString(), type);
    }
}
