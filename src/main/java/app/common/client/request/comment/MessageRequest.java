/*
 * Base class for the comment service requests. Subclasses give a path, a JSON body and the reply
 * type, and the constructor turns them into a POST to the API URL. body starts every request's
 * JSON, and extraJson serializes the extra sent with new text. Both are static so subclasses can
 * call them while building the arguments to their super constructor.
 */
package app.common.client.request.comment;

import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.response.CommentProxyResponse;

import java.lang.reflect.Type;

import requests.BaseRequest;
import we.GsonHelper;

/**
 * A call to the server's comment service (paths under /message/apps/uu/client/). Each is posted as
 * JSON: the kind of thread (type 0 for a game's comments, 1 for a community post's), the acting
 * user and the call's own fields. The service answers inside the proxy envelope
 * (CommentProxyResponse: its result carries status 200 or an error).
 */
public abstract class MessageRequest<T extends CommentProxyResponse<?>> extends BaseRequest<T> {

    /**
     * The reply type of calls that answer only the result's status.
     */
    protected static final Type STATUS_REPLY = new TypeToken<CommentProxyResponse<BaseResponse>>() {
    }.getType();

    protected MessageRequest(String path, JsonObject body, Type responseType, ResponseListener<T> listener) {
        // UrlConfig.getApiUrl expands the path to a full URL. responseType decides what the JSON
        // reply is parsed into.
        super(Method.POST, UrlConfig.getApiUrl(path), body, responseType, listener);
    }

    public static JsonObject body(int type, User user) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        // A null user leaves user_info out entirely, which is how DeleteCommentRequest sends no
        // user.
        if (user != null) {
            body.add("user_info", new GsonHelper().toJsonTree(user));
        }
        return body;
    }

    /**
     * The extra of new text (images, the post it is under) as the service stores it: JSON, with
     * this device's name, which the rows show as "from device".
     */
    public static String extraJson(Extra extra) {
        // A null extra becomes an empty Extra, so a device name is always present. A given extra
        // is changed in place, so the caller's object keeps the deviceName filled in here.
        Extra sent = extra == null ? new Extra() : extra;
        // Filled only when unset, so a name the caller already set is kept.
        if (sent.deviceName == null) {
            sent.deviceName = Build.MODEL;
        }
        return new GsonHelper().toJson(sent);
    }
}
