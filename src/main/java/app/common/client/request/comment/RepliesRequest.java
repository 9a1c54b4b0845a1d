/*
 * Posts one page request for a comment's replies to the comments path and parses the reply into
 * RepliesResponse inside the proxy envelope.
 */
package app.common.client.request.comment;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.comment.RepliesResponse;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.response.CommentProxyResponse;

/**
 * One page (from 1) of the replies under a comment, oldest first, as user sees them.
 */
public class RepliesRequest extends MessageRequest<CommentProxyResponse<RepliesResponse>> {

    public RepliesRequest(int type, User user, String commentId, int page, int limit,
                          ResponseListener<CommentProxyResponse<RepliesResponse>> listener) {
        // The anonymous TypeToken subclass keeps the generic reply type at runtime for parsing.
        super("/message/apps/uu/client/comments", body(type, user, commentId, page, limit),
                new TypeToken<CommentProxyResponse<RepliesResponse>>() {
                }.getType(), listener);
    }

    private static JsonObject body(int type, User user, String commentId, int page, int limit) {
        // Builds on MessageRequest.body and adds the comment as msg_id. For example, page 1 with
        // limit 10 asks for the first ten replies and sends type, user_info when the user is
        // non-null, msg_id, page 1 and limit 10.
        JsonObject body = body(type, user);
        body.addProperty("msg_id", commentId);
        body.addProperty("page", page);
        body.addProperty("limit", limit);
        return body;
    }
}
