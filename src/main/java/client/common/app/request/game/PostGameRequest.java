/*
 * Sends a POST whose JSON body, built by body, carries three fields, and hands the server's
 * SimpleResponse to the listener.
 */
package client.common.app.request.game;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SimpleResponse;

import requests.BaseRequest;

/**
 * Asks for a game that the catalogue lacks: the user's description and, when one was picked, the
 * installed app's package and name.
 */
public class PostGameRequest extends BaseRequest<SimpleResponse> {
    public PostGameRequest(String desc, String packageName, String gameName, ResponseListener<SimpleResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/game/post"), body(desc, packageName, gameName), SimpleResponse.class, listener);
    }

    /**
     * Each argument goes under its own key, "desc", "package" and "name". Gson's addProperty
     * stores a null argument as JSON null, so the object holds all three keys even when no app was
     * picked.
     */
    private static JsonObject body(String desc, String packageName, String gameName) {
        JsonObject body = new JsonObject();
        body.addProperty("desc", desc);
        body.addProperty("package", packageName);
        body.addProperty("name", gameName);
        return body;
    }
}
