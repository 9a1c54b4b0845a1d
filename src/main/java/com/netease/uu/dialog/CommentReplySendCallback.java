/*
 * Handles the result of a ReplyToCommentRequest that CommentCommonDialog sends for types 3 and 7.
 * It keeps every argument of that send. When the server asks for feedback, the dialog's
 * keep-sending button can then repeat the same request with allowContinuing set to true, and the
 * go-feedback button can pass on the content, flag and extra. Success and each user choice are
 * handed back to the owning CommentCommonDialog, which also decides how each failure is
 * classified.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.log.comment.CommentFeedbackDialogDisplayLog;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.widget.UUToast;

import com.netease.ps.framework.utils.LogManager;
import base.core.app.network.ResponseCallback;
import com.netease.ps.framework.listener.ViewClickListener;

class CommentReplySendCallback extends ResponseCallback<CommentProxyResponse<BaseResponse>> {

    final CommentCommonDialog owner;
    final Context context;
    final String content;
    final int type;
    final Extra extra;
    final UserInfo userInfo;
    final String postId;
    final String commentId;
    /**
     * commentId and replyId are read again only by the keep-sending resend.
     */
    final String replyId;

    CommentReplySendCallback(CommentCommonDialog owner, Context context, String content, int type, Extra extra, UserInfo userInfo, String postId, String commentId, String replyId) {
        this.owner = owner;
        this.context = context;
        this.content = content;
        this.type = type;
        this.extra = extra;
        this.userInfo = userInfo;
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    /**
     * Runs when the feedback dialog is dismissed; di is unused. It writes only the go-back log, so
     * the stored draft stays.
     */
    private void logDismiss(String content, DialogInterface di) {
        owner.logGoBack(content);
    }

    @Override
    public void onSuccess(CommentProxyResponse<BaseResponse> commentProxyResponse) {
        owner.onSendSuccess(context, content);
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    /**
     * The checks are ordered: forbidden, then feedback required, then too long. Each recognised
     * case shows its own message and returns true; any other failure shows the server's message
     * and returns false.
     */
    @Override
    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> failure) {
        if (owner.isCommentForbidden(failure)) {
            UUToast.display(R.string.comment_forbidden);
            return true;
        } else if (owner.isFeedbackRequired(failure)) {
            // The dialog is shown on getTopActivity, so it avoids this screen when the screen is
            // finishing and another activity exists. Its two buttons map to onGoFeedback and a
            // resend, and dismissing it logs go-back.
            CommentFeedbackDialog dialog = new CommentFeedbackDialog(owner.getTopActivity(), new GoFeedbackClickListener(this), new KeepSendingClickListener(this), (DialogInterface di) -> logDismiss(content, di));
            dialog.show();
            LogManager.getInstance().log(new CommentFeedbackDialogDisplayLog(content));
            return true;
        } else if (owner.isContentTooLong(failure)) {
            // The limit is read from the failure itself; for example, a limit of 300 is formatted
            // into the content_exceed_max_length text.
            int maxLength = owner.getContentMaxLength(failure);
            UUToast.display(owner.getString(R.string.content_exceed_max_length, maxLength));
            return true;
        } else {
            UUToast.display(failure.message);
            return false;
        }
    }

    class GoFeedbackClickListener extends ViewClickListener {

        final CommentReplySendCallback callback;

        GoFeedbackClickListener(CommentReplySendCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onViewClick(View v) {
            callback.owner.onGoFeedback(callback.context, callback.type, callback.content, callback.extra);
        }
    }

    class KeepSendingClickListener extends ViewClickListener {

        final CommentReplySendCallback callback;

        KeepSendingClickListener(CommentReplySendCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onViewClick(View v) {
            // The draft is dropped here first, and then the owner resends, which creates a fresh
            // callback. A second feedback-required failure therefore opens the dialog again.
            callback.owner.logKeepSending(callback.content);
            callback.owner.sendReplyToCommentRequest(callback.type, callback.userInfo, callback.postId, callback.commentId, callback.replyId, callback.content, callback.extra, true);
        }
    }
}
