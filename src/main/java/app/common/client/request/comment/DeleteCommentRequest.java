/*
 * Chooses the delete path by whether a reply id is given, then posts the comment id and reply id
 * under the thread type and reads only the status.
 */
package app.common.client.request.comment;

import com.google.gson.JsonObject;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.response.CommentProxyResponse;

/**
 * Deletes a comment of the signed-in user's, or (with a reply id) a reply of theirs.
 */
public class DeleteCommentRequest extends MessageRequest<CommentProxyResponse<BaseResponse>> {

    public DeleteCommentRequest(int type, String commentId, String replyId,
                                ResponseListener<CommentProxyResponse<BaseResponse>> listener) {
        // A null or empty replyId deletes the comment itself through delete_message. Any other
        // value deletes that reply through delete_comment.
        super(replyId == null || replyId.isEmpty() ? "/message/apps/uu/client/delete_message" : "/message/apps/uu/client/delete_comment",
                body(type, commentId, replyId), STATUS_REPLY, listener);
    }

    private static JsonObject body(int type, String commentId, String replyId) {
        // No user_info is sent. comment_id is added even when replyId is null.
        JsonObject body = body(type, null);
        body.addProperty("msg_id", commentId);
        body.addProperty("comment_id", replyId);
        return body;
    }
}
