/*
 * Posts a one-field JSON body that the private body helper builds from the device id. BaseRequest
 * parses the server's LogoutResponse and hands it to the listener.
 */
package account;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.LogoutResponse;

import requests.BaseRequest;

/**
 * Signs the user out on the server (POST /logout with the device id); the device's session stays.
 */
public class LogoutRequest extends BaseRequest<LogoutResponse> {
    public LogoutRequest(String deviceId, ResponseListener<LogoutResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/logout"), body(deviceId), LogoutResponse.class, listener);
    }

    /**
     * Gives {"device_id": deviceId}. Gson's addProperty turns a null string into JSON null, so a
     * null id is still sent as a null field.
     */
    private static JsonObject body(String deviceId) {
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        return body;
    }
}
