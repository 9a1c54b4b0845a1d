/*
 * Posts package names and a type code to the boost-list endpoint. body() copies the list into a
 * JSON array in iteration order, and BaseRequest parses the reply into a BoostListResponse.
 */
package requests;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.BoostListResponse;

import java.util.List;

/**
 * The boostable games of some packages (POST /boost/list): type 1 asks for the games that run in
 * U-Zone.
 */
public class BoostRequest extends BaseRequest<BoostListResponse> {
    public BoostRequest(List<String> packages, int type, ResponseListener<BoostListResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/boost/list"), body(packages, type), BoostListResponse.class, listener);
    }

    private static JsonObject body(List<String> packages, int type) {
        JsonArray array = new JsonArray();
        // An empty list sends an empty packages array. A null list throws NullPointerException
        // here, before the request exists.
        for (String packageName : packages) {
            array.add(packageName);
        }
        JsonObject body = new JsonObject();
        body.add("packages", array);
        body.addProperty("type", type);
        return body;
    }
}
