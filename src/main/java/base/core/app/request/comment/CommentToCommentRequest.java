/*
 * Builds the JSON body for editing a comment and hands it, with the edit path and STATUS_REPLY, to
 * MessageRequest. The static body helper is shared with the reply requests in this package.
 */
package base.core.app.request.comment;

import com.google.gson.JsonObject;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;

import app.common.client.request.comment.MessageRequest;

/**
 * Edits a comment of the user's under category (a game's or a post's id): new text and extra.
 */
public class CommentToCommentRequest extends MessageRequest {

    public CommentToCommentRequest(int type, String category, UserInfo userInfo, String commentId, String content,
                                   Extra extra, boolean allowContinuing, ResponseListener listener) {
        super("/message/apps/uu/client/edit_message",
                body(type, category, userInfo, "msg_id", commentId, content, extra, allowContinuing), STATUS_REPLY, listener);
    }

    /**
     * idName picks the key the id is stored under, so one body serves both msg_id and comment_id;
     * a null userInfo passes null to the base body instead of a comment user.
     */
    static JsonObject body(int type, String category, UserInfo userInfo, String idName, String id, String content,
                           Extra extra, boolean allowContinuing) {
        JsonObject body = body(type, userInfo == null ? null : userInfo.toCommentUser());
        body.addProperty("category", category);
        body.addProperty(idName, id);
        body.addProperty("content", content);
        body.addProperty("extra", extraJson(extra));
        body.addProperty("allow_continuing", allowContinuing);
        return body;
    }
}
