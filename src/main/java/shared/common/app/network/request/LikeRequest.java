/*
 * Builds a JSON body from the parent's base body with category and id added, and sends it with
 * STATUS_REPLY on a message path; the protected constructor lets UnlikeRequest keep this exact
 * body and change only the path.
 */
package shared.common.app.network.request;

import com.google.gson.JsonObject;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.comment.User;

import app.common.client.request.comment.MessageRequest;

/**
 * Likes a comment or a reply (id) under category (a game's or a post's id) as user: the signed-in
 * user, or the device when nobody is signed in and the thread allows it.
 */
public class LikeRequest extends MessageRequest {

    public LikeRequest(int type, String category, User user, String id, ResponseListener listener) {
        this("/message/apps/uu/client/like", type, category, user, id, listener);
    }

    protected LikeRequest(String path, int type, String category, User user, String id, ResponseListener listener) {
        super(path, body(type, category, user, id), STATUS_REPLY, listener);
    }

    private static JsonObject body(int type, String category, User user, String id) {
        // Starts from the parent's two-argument body so type and user are laid out as in the other
        // message requests; category and id are then added on top.
        JsonObject body = body(type, user);
        body.addProperty("category", category);
        body.addProperty("id", id);
        return body;
    }
}
