/*
 * Posts a new reply to the new_comment path: the shared comment body carries the parent comment's
 * id under msg_id, and one extra key adds the reply being answered.
 */
package base.core.app.request.comment;

import com.google.gson.JsonObject;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;

import app.common.client.request.comment.MessageRequest;

/**
 * A new reply under a comment (commentId); when replyId is not empty it answers that reply, whose
 * author the reply names.
 */
public class ReplyToReplyRequest extends MessageRequest {

    public ReplyToReplyRequest(int type, String category, String commentId, String replyId, UserInfo userInfo,
                               String content, Extra extra, boolean allowContinuing, ResponseListener listener) {
        super("/message/apps/uu/client/new_comment", body(type, category, commentId, replyId, userInfo, content, extra,
                allowContinuing), STATUS_REPLY, listener);
    }

    private static JsonObject body(int type, String category, String commentId, String replyId, UserInfo userInfo,
                                   String content, Extra extra, boolean allowContinuing) {
        JsonObject body = CommentToCommentRequest.body(type, category, userInfo, "msg_id", commentId, content, extra,
                allowContinuing);
        // comment_id is always written; an empty replyId goes out as an empty string, and Gson's
        // addProperty stores a null one as JSON null.
        body.addProperty("comment_id", replyId);
        return body;
    }
}
