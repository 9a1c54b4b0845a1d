package core.shared.base.util.json;

import com.google.gson.JsonElement;

import we.GsonHelper;

/**
 * GsonHelper under the name that the web pages' code uses.
 */
public class JsonMapper extends GsonHelper {
    public <T> T fromJsonTree(JsonElement json, Class<T> type) {
        return fromJson(json, type);
    }
}
