/*
 * Sends a reply edit to the edit_comment path. The body is CommentToCommentRequest's shared one,
 * with the reply's id under comment_id where a comment edit uses msg_id; status and listener
 * handling come from MessageRequest.
 */
package base.core.app.request.comment;

import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.Extra;

import app.common.client.request.comment.MessageRequest;

/**
 * Edits a reply of the user's (replyId): new text and extra.
 */
public class ReplyToCommentRequest extends MessageRequest {

    public ReplyToCommentRequest(int type, String category, UserInfo userInfo, String replyId, String content,
                                 Extra extra, boolean allowContinuing, ResponseListener listener) {
        super("/message/apps/uu/client/edit_comment", CommentToCommentRequest.body(type, category, userInfo,
                "comment_id", replyId, content, extra, allowContinuing), STATUS_REPLY, listener);
    }
}
