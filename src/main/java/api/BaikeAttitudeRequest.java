/*
 * Posts an {id, useful} body built by the static attitude helper and passes the plain
 * SimpleResponse to the listener.
 */
package api;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SimpleResponse;

import requests.BaseRequest;

/**
 * The user's verdict on a help article (POST /baike/attitude {id, useful}).
 */
public class BaikeAttitudeRequest extends BaseRequest<SimpleResponse> {
    public BaikeAttitudeRequest(boolean useful, String id, ResponseListener<SimpleResponse> listener) {
        // The constructor takes (useful, id) but the helper takes (id, useful). Both are booleans
        // and strings, so swapping them fails to compile.
        super(Method.POST, UrlConfig.getApiUrl("/baike/attitude"), attitude(id, useful), SimpleResponse.class, listener);
    }

    /**
     * For example, attitude("42", true) gives {"id":"42","useful":true}. useful is sent as a JSON
     * boolean, not text.
     */
    public static JsonObject attitude(String id, boolean useful) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("useful", useful);
        return body;
    }
}
