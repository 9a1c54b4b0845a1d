/*
 * Sends a POST to /user/info. body() builds the JSON before the request exists, and that body
 * always carries the avatar, nickname and title keys.
 */
package app.lib.client.request.user;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.UserInfoResponse;

import requests.BaseRequest;

/**
 * Changes the signed-in user's avatar (an uploaded picture's URL), nickname or title; a null one
 * stays as it is. The reply is the user (nickname_failed_type tells why a nickname was refused).
 */
public class UpdateUserInfoRequest extends BaseRequest<UserInfoResponse> {
    public UpdateUserInfoRequest(String avatar, String nickname, String title, ResponseListener<UserInfoResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/user/info"), body(avatar, nickname, title), UserInfoResponse.class, listener);
    }

    /**
     * Gson's addProperty stores a null String as JSON null, so an unchanged field still sits in
     * the object as a null key. Example: only a nickname set gives avatar null, nickname "x",
     * title null.
     */
    private static JsonObject body(String avatar, String nickname, String title) {
        JsonObject body = new JsonObject();
        body.addProperty("avatar", avatar);
        body.addProperty("nickname", nickname);
        body.addProperty("title", title);
        return body;
    }
}
