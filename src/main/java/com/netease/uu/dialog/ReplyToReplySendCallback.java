/*
 * Handles the result of a ReplyToReplyRequest that CommentCommonDialog sends for types 1 and 5. It
 * holds every value of that send, including both commentId and replyId, so the feedback dialog's
 * keep-sending button can repeat the same request with allowContinuing set to true. The
 * go-feedback button passes the content, flag and extra to onGoFeedback. Success and every user
 * choice go back to the owning CommentCommonDialog, which classifies the failure and clears the
 * draft where needed.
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

class ReplyToReplySendCallback extends ResponseCallback<CommentProxyResponse<BaseResponse>> {

    final CommentCommonDialog owner;
    final Context context;
    final String content;
    final int type;
    final Extra extra;
    final String postId;
    final UserInfo userInfo;
    final String commentId;
    final String replyId;

    /**
     * Its parameter order matches sendReplyToReplyRequest, with postId before userInfo, unlike the
     * other callbacks.
     */
    ReplyToReplySendCallback(CommentCommonDialog owner, Context context, String content, int type, Extra extra, String postId, UserInfo userInfo, String commentId, String replyId) {
        this.owner = owner;
        this.context = context;
        this.content = content;
        this.type = type;
        this.extra = extra;
        this.postId = postId;
        this.userInfo = userInfo;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    /**
     * Called on dismissal, with di unused. It only logs go-back and keeps the stored draft.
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
     * Forbidden is checked first, then feedback required, then too long. Each of these returns
     * true after its own message; any other failure toasts the server's message and returns false.
     */
    @Override
    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> failure) {
        if (owner.isCommentForbidden(failure)) {
            UUToast.display(R.string.comment_forbidden);
            return true;
        } else if (owner.isFeedbackRequired(failure)) {
            // The host is whatever getTopActivity returns, which skips a finishing editor when a
            // lower activity exists. Dismissal is routed to logDismiss.
            CommentFeedbackDialog dialog = new CommentFeedbackDialog(owner.getTopActivity(), new GoFeedbackClickListener(this), new KeepSendingClickListener(this), (DialogInterface di) -> logDismiss(content, di));
            dialog.show();
            LogManager.getInstance().log(new CommentFeedbackDialogDisplayLog(content));
            return true;
        } else if (owner.isContentTooLong(failure)) {
            // The maximum length is read from the failure and formatted into the toast text.
            int maxLength = owner.getContentMaxLength(failure);
            UUToast.display(owner.getString(R.string.content_exceed_max_length, maxLength));
            return true;
        } else {
            UUToast.display(failure.message);
            return false;
        }
    }

    class GoFeedbackClickListener extends ViewClickListener {

        final ReplyToReplySendCallback callback;

        GoFeedbackClickListener(ReplyToReplySendCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onViewClick(View v) {
            callback.owner.onGoFeedback(callback.context, callback.type, callback.content, callback.extra);
        }
    }

    class KeepSendingClickListener extends ViewClickListener {

        final ReplyToReplySendCallback callback;

        KeepSendingClickListener(ReplyToReplySendCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onViewClick(View v) {
            // The draft is removed before the resend is queued. The owner builds a new callback,
            // so another feedback-required failure shows a fresh dialog.
            callback.owner.logKeepSending(callback.content);
            callback.owner.sendReplyToReplyRequest(callback.type, callback.postId, callback.userInfo, callback.commentId, callback.replyId, callback.content, callback.extra, true);
        }
    }
}
