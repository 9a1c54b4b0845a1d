/*
 * Builds a two-choice alert in its constructor: the positive button runs goFeedback, the negative
 * runs keepSending, and a cancel runs onDismiss. The caller only needs to show it.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;

/**
 * Asked when the server finds that a comment reads as a report of a problem: send it as feedback
 * (goFeedback), or send the comment anyway (keepSending). Closing it otherwise calls onDismiss.
 */
public class CommentFeedbackDialog extends UUAlertDialog {

    public CommentFeedbackDialog(Context context, ViewClickListener goFeedback, ViewClickListener keepSending,
                                 DialogInterface.OnCancelListener onDismiss) {
        super(context);
        setMessage(R.string.comment_feedback_tips);
        setPositiveButton(R.string.go_feedback, goFeedback);
        setNegativeButton(R.string.keep_sending, keepSending);
        // Registered as a cancel listener, so it runs when the dialog is cancelled, not on every
        // dismiss.
        setOnCancelListener(onDismiss);
    }
}
