/*
 * Wraps one Gson, built once per helper, that sees only @Expose fields; every toJson and fromJson
 * route goes through it. The fromJson routes pass their result through checked, so an invalid
 * model comes back as null, just as text that cannot be parsed does. parse is the one route that
 * skips both the catch and the check.
 */
package we;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.netease.ps.framework.validation.Validatable;

import java.lang.reflect.Type;

/**
 * Reads and writes the app's models with Gson. Only fields marked @Expose take part. A parse
 * fails soft: malformed JSON, or a Validatable model whose isValid() is false, gives null.
 */
public class GsonHelper {

    private static final String TAG = "GsonHelper";

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public JsonElement toJsonTree(Object object) {
        return gson.toJsonTree(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        // The cast to Type selects the String overload below, so both routes share one catch and
        // one check.
        return fromJson(json, (Type) type);
    }

    public <T> T fromJson(String json, Type type) {
        try {
            // Gson gives null for a null string, and checked passes that null on.
            return checked(gson.<T>fromJson(json, type));
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            Log.w(TAG, "cannot parse " + json, e);
            return null;
        }
    }

    /**
     * The same handling as the String route, for a tree that has already been parsed.
     */
    public <T> T fromJson(JsonElement json, Class<T> type) {
        try {
            return checked(gson.fromJson(json, type));
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            Log.w(TAG, "cannot parse " + json, e);
            return null;
        }
    }

    /**
     * Parses without the validity check, and throws JsonParseException on malformed JSON: for a
     * server reply, whose failure status the caller reads from the invalid model.
     */
    public <T> T parse(String json, Type type) {
        return gson.fromJson(json, type);
    }

    private static <T> T checked(T model) {
        // instanceof is false for null, so a null model passes through, and a model that is not
        // Validatable is never checked.
        if (model instanceof Validatable && !((Validatable) model).isValid()) {
            Log.w(TAG, "invalid " + model.getClass().getSimpleName());
            return null;
        }
        return model;
    }

    // The same under the other names that callers use.
    public String dump(Object object) { return toJson(object); }

    public <T> T fromJsonElement(JsonElement json, Class<T> type) { return fromJson(json, type); }
}
