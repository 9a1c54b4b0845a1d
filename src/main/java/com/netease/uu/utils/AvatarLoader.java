/*
 * Static helpers behind comment and reply rows: loading a user's avatar, opening
 * CommentCommonDialog, and building the long-press menu. Every path that writes ends in the
 * private edit method, and both menus end in showMenu. edit picks the editor type and, when nobody
 * is signed in, logs in first and opens the editor from the login callback. showMenu keeps
 * parallel lists of labels and actions, chosen by ownership and readOnly. Its delete action goes
 * through confirmDelete, which sends DeleteCommentRequest and posts a deleted event on the
 * EventBus when the request succeeds.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.uu.R;
import com.netease.uu.activity.ReportCommentActivity;
import com.netease.uu.dialog.CommentCommonDialog;
import com.netease.uu.event.comment.CommentDeletedEvent;
import com.netease.uu.event.comment.ReplyDeletedEvent;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.User;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.common.client.request.comment.DeleteCommentRequest;
import base.app.core.listener.LoginCallback;

/**
 * Shows a community user's avatar; and the actions on comments and replies that their rows offer:
 * writing a comment or a reply (CommentCommonDialog, after a login when nobody is signed in), and
 * the long-press menus (copy, reply, report, and for the user's own: edit, delete).
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void loadAvatar(User user, ImageView view) {
        // A null user passes a null address, which leaves ImageLoader to decide what a missing
        // avatar looks like.
        ImageLoader.load(user != null ? user.avatar : null, view);
    }

    /**
     * Same as loadAvatar.
     */
    public static void displayAvatar(User user, ImageView view) { loadAvatar(user, view); }

    /** The comment editor's types: 0 new comment, 1 reply, 2 edit comment, 3 edit reply; +4 on a post. */
    private static int editorType(boolean isPosts, int type) {
        // Example: a reply on a post is editorType(true, 1) = 5, and the same reply on a game
        // stays 1.
        return isPosts ? type + 4 : type;
    }

    /**
     * Opens the comment editor of type (see editorType) for the signed-in user, after a login when
     * nobody is signed in.
     */
    private static void edit(Activity activity, int type, String categoryOrPostId, String categoryName, String commentId,
                             String replyId, String hint, String content, Extra extra) {
        // CommentCommonDialog.launch needs a FragmentActivity, so any other host gets neither an
        // editor nor a login prompt.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity host = (FragmentActivity) activity;
        // When a user is already signed in, the editor opens at once with that account.
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            CommentCommonDialog.launch(host, type, user, categoryOrPostId, categoryName, commentId, replyId, hint, content, extra);
            return;
        }
        // Otherwise login runs first, and the editor opens only from onLogin with the account it
        // returns. A cancel leaves nothing open.
        UserManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onLogin(UserInfo user) {
                CommentCommonDialog.launch(host, type, user, categoryOrPostId, categoryName, commentId, replyId, hint, content, extra);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Writes a comment on a game (gid, its name). */
    public static void openGameComments(Activity activity, String gid, String name) {
        // Type 0, with no comment id, reply id, content or extra, starts a fresh comment, and the
        // game's name goes in as the category name.
        edit(activity, 0, gid, name, null, null, activity.getString(R.string.click_to_comment), null, null);
    }

    /** Writes a comment on a post. */
    public static void openReply(Activity activity, String postId, Extra extra) {
        // The literal 4 is a new comment on a post (0 + 4), which is why editorType is not called
        // here.
        edit(activity, 4, postId, null, null, null, activity.getString(R.string.click_to_comment), null, extra);
    }

    /** Replies to a comment (cid) by nickname, under a game or a post (gid). */
    public static void showReplyDialog(boolean isPosts, Activity activity, String nickname, Extra extra, String gid,
                                       String cid, String rid) {
        // The hint names the person being replied to. The category name and content stay null
        // because the reply starts empty.
        edit(activity, editorType(isPosts, 1), gid, null, cid, rid, activity.getString(R.string.reply_to, nickname), null, extra);
    }

    public static void openCommentReply(boolean isPosts, Activity activity, String nickname, Extra extra, String gid,
                                        String cid, String rid) {
        // Same as showReplyDialog.
        showReplyDialog(isPosts, activity, nickname, extra, gid, cid, rid);
    }

    /** Replies to a reply (rid) under a comment (cid). */
    public static void startReply(boolean isPosts, Activity activity, String nickname, Extra extra, String gid, String cid,
                                  String rid) {
        showReplyDialog(isPosts, activity, nickname, extra, gid, cid, rid);
    }

    /** The long-press menu of a comment. */
    public static void showCommentActions(Activity activity, boolean isPosts, String gid, String cid, String uid,
                                          String nickname, String text, Extra extra, boolean readOnly) {
        showMenu(activity, isPosts, gid, cid, null, uid, nickname, text, extra, readOnly);
    }

    /** The long-press menu of a reply (rid) under a comment (cid). */
    public static void showReplyMenu(Activity activity, boolean isPosts, String gid, String cid, String rid, String uid,
                                     String nickname, String text, Extra extra, boolean readOnly) {
        showMenu(activity, isPosts, gid, cid, rid, uid, nickname, text, extra, readOnly);
    }

    private static void showMenu(Activity activity, boolean isPosts, String gid, String cid, String rid, String uid,
                                 String nickname, String text, Extra extra, boolean readOnly) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // own is true only when a signed-in user's id equals uid. With nobody signed in, every
        // item counts as someone else's and gets Report instead of Edit and Delete.
        boolean own = user != null && user.id.equals(uid);
        // A null or empty rid marks a comment. This choice sets the edit type (2 or 3) and the
        // report target.
        boolean isReply = rid != null && !rid.isEmpty();
        // items and actions stay index-aligned, so the dialog's which picks the matching Runnable.
        // Every add to one list needs an add to the other.
        List<String> items = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        items.add(activity.getString(R.string.copy));
        actions.add(() -> {
            ClipboardUtils.copy(activity, text);
            UUToast.display(R.string.copied);
        });
        // readOnly hides Reply, Edit and Delete but never Copy or Report.
        if (!readOnly) {
            items.add(activity.getString(R.string.reply));
            actions.add(() -> showReplyDialog(isPosts, activity, nickname, extra, gid, cid, rid));
        }
        if (own && !readOnly) {
            items.add(activity.getString(R.string.edit));
            // Edit opens with the current text as content and no hint. Example: the user's own
            // reply on a post gives editorType(true, 3) = 7.
            actions.add(() -> edit(activity, editorType(isPosts, isReply ? 3 : 2), gid, null, cid, rid, null, text, extra));
            items.add(activity.getString(R.string.delete));
            actions.add(() -> confirmDelete(activity, isPosts, gid, cid, rid));
        }
        // Report appears only on other users' items, even when readOnly. Its target id is rid for
        // a reply and cid for a comment.
        if (!own) {
            items.add(activity.getString(R.string.report));
            actions.add(() -> ReportCommentActivity.start(activity, isReply ? "reply" : "comment", gid, isReply ? rid : cid,
                    uid, nickname, text));
        }
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    private static void confirmDelete(Activity activity, boolean isPosts, String gid, String cid, String rid) {
        boolean isReply = rid != null && !rid.isEmpty();
        // The delete request goes out only from the positive button. Its first argument is 1 for a
        // post and 0 for a game.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.delete_comment_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, which) -> RequestManager.getInstance(activity).add(
                        new DeleteCommentRequest(isPosts ? 1 : 0, cid, rid,
                                new com.netease.uu.listener.ResponseListener<CommentProxyResponse<BaseResponse>>() {
                                    @Override
                                    public void onSuccess(CommentProxyResponse<BaseResponse> response) {
                                        UUToast.display(R.string.deleted);
                                        // The event carries gid and cid only, so a reply's rid is
                                        // not passed to listeners.
                                        EventBus.getDefault().post(isReply ? new ReplyDeletedEvent(gid, cid)
                                                : new CommentDeletedEvent(gid, cid));
                                    }

                                    @Override
                                    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> failure) {
                                        // The server's own failure message is shown to the user.
                                        UUToast.display(failure.message);
                                        return true;
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        // Network-level errors get a general retry toast instead.
                                        UUToast.display(R.string.network_error_retry);
                                    }
                                })))
                .show();
    }
}
