/*
 * Runs a dialog-styled editor screen that writes a comment or reply, attaches images, sends it
 * through one of four request kinds and keeps a draft for each target. launch packs every argument
 * into one bundle. onCreate reads that bundle, which fixes the type, the draft key and which send
 * button shows. When the editor's media step ends, onMediaUploaded copies the uploaded image data
 * into extra and calls sendComment, which picks the request by type. Each request carries a
 * callback that holds this activity and calls back onSendSuccess, onGoFeedback, logKeepSending or
 * logGoBack; the first three of these clear the stored draft.
 */
package com.netease.uu.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.CommentEditorActivity;
import com.netease.uu.activity.FeedbackActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.comment.CommentCreatedEvent;
import com.netease.uu.event.comment.CommentEditedEvent;
import com.netease.uu.event.comment.ReplyCreatedEvent;
import com.netease.uu.event.comment.ReplyEditedEvent;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.CommentDraft;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.ExtraImage;
import com.netease.uu.model.log.comment.ClickCommentReplySendLog;
import com.netease.uu.model.log.comment.ClickCommentSendLog;
import com.netease.uu.model.log.comment.CommentFeedbackDialogGoBackLog;
import com.netease.uu.model.log.comment.CommentFeedbackDialogGoFeedbackLog;
import com.netease.uu.model.log.comment.CommentFeedbackDialogKeepSendingLog;
import com.netease.uu.model.media.MultiMediaInfo;
import app.core.client.base.ActivityStack;
import com.netease.ps.framework.utils.ContextUtils;
import com.netease.uu.widget.UUToast;

import base.core.app.databinding.DialogCommentCommonBinding;
import com.netease.ps.framework.utils.LogManager;
import app.common.client.request.comment.CommentRequest;
import base.core.app.request.comment.CommentToCommentRequest;
import base.core.app.request.comment.ReplyToCommentRequest;
import base.core.app.request.comment.ReplyToReplyRequest;
import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.framework.listener.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CommentCommonDialog extends CommentEditorActivity {

    /**
     * Key of the single bundle that launch puts in the intent. All other keys live inside that
     * bundle, and onCreate reads it back with getBundleExtra.
     */
    private static final String PARAMS = "params";

    private static final String PARAMS_TYPE = "type";
    private static final String PARAMS_USER_INFO = "user_info";

    private static final String PARAMS_CATEGORY_NAME = "category_name";
    private static final String PARAMS_POST_ID = "id";

    private static final String PARAMS_COMMENT_ID = "cid";
    private static final String PARAMS_REPLY_ID = "rid";
    private static final String PARAMS_HINT = "hint";
    private static final String PARAMS_CONTENT = "content";
    private static final String PARAMS_EXTRA = "extra";

    /**
     * Mode from 0 to 7. Types 0 and 4 send a CommentRequest and post CommentCreatedEvent, 1 and 5
     * a ReplyToReplyRequest and ReplyCreatedEvent, 2 and 6 a CommentToCommentRequest and
     * CommentEditedEvent, and 3 and 7 a ReplyToCommentRequest and ReplyEditedEvent.
     */
    private int type;
    private UserInfo userInfo;
    private String categoryName, postId;
    private String commentId, replyId;

    private DialogCommentCommonBinding binding;

    /**
     * Never null after readArguments, which substitutes an empty Extra, so onMediaUploaded can
     * assign extra.images without a check.
     */
    private Extra extra = null;

    /**
     * Key shared by loadDraft, saveDraft and the removals on success, keep-sending and
     * go-feedback. It is built by concatenating postId, commentId and replyId.
     */
    private String draftId;

    /**
     * Used by type 4. It takes the same CommentRequest path as type 0 but with request flag 1, and
     * it builds the referrer at call time.
     */
    private void sendNewComment(UserInfo userInfo, String postId, String content, Extra extra) {
        sendRequest(1, userInfo, postId, buildReferrer(), content, extra, false);
    }

    /**
     * The callback keeps every argument, so its keep-sending button can repeat this exact call
     * with allowContinuing set to true.
     */
    void sendCommentToCommentRequest(int type, UserInfo userInfo, String postId, String commentId, String content, Extra extra, boolean allowContinuing) {
        Context context = ContextUtils.getContext();
        RequestManager.getInstance(context).add(
                new CommentToCommentRequest(type, postId, userInfo, commentId, content, extra, allowContinuing, new CommentSendCallback(this, context, content, type, extra, userInfo, postId, commentId)));
    }

    /**
     * commentId is not passed to the request itself; only the callback receives it, for a later
     * resend.
     */
    void sendReplyToCommentRequest(int type, UserInfo userInfo, String postId, String commentId, String replyId, String content, Extra extra, boolean allowContinuing) {
        Context context = ContextUtils.getContext();
        RequestManager.getInstance(context).add(
                new ReplyToCommentRequest(type, postId, userInfo, replyId, content, extra, allowContinuing, new CommentReplySendCallback(this, context, content, type, extra, userInfo, postId, commentId, replyId)));
    }

    void sendReplyToReplyRequest(int type, String postId, UserInfo userInfo, String commentId, String replyId, String content, Extra extra, boolean allowContinuing) {
        Context context = ContextUtils.getContext();
        RequestManager.getInstance(context).add(
                new ReplyToReplyRequest(type, postId, commentId, replyId, userInfo, content, extra, allowContinuing, new ReplyToReplySendCallback(this, context, content, type, extra, postId, userInfo, commentId, replyId)));
    }

    /**
     * content and extra are stored only when non-null. The other strings are stored even when
     * null, and readArguments turns a null id into an empty string, because Bundle.getString with
     * a default returns the default for a null value.
     */
    public static void launch(FragmentActivity context, int type, UserInfo userInfo,
                              String categoryOrPostId, String categoryName, String commentId,
                              String replyId, String hint, String content, Extra extra) {
        Intent intent = new Intent(context, CommentCommonDialog.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_TYPE, type);
        bundle.putParcelable(PARAMS_USER_INFO, userInfo);
        bundle.putString(PARAMS_POST_ID, categoryOrPostId);
        bundle.putString(PARAMS_CATEGORY_NAME, categoryName);
        bundle.putString(PARAMS_COMMENT_ID, commentId);
        bundle.putString(PARAMS_REPLY_ID, replyId);
        bundle.putString(PARAMS_HINT, hint);
        if (content != null) bundle.putString(PARAMS_CONTENT, content);
        if (extra != null) bundle.putParcelable(PARAMS_EXTRA, extra);

        intent.putExtra(PARAMS, bundle);
        context.startActivity(intent);
    }

    /**
     * Normally returns the activity at the top of the stack. When that activity is this screen and
     * it is finishing, the one below it is returned instead, as long as the stack holds at least
     * two. The callbacks show their feedback dialog on the result, and onSendSuccess hands it to
     * ModifyUserInfoDialog, so a closing screen is not used as the host when another one exists.
     */
    Activity getTopActivity() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == this && activity.isFinishing()) {
            Stack<Activity> activities = ActivityStack.getInstance().getActivityStack();
            if (activities.size() >= 2) {
                activity = activities.get(activities.size() - 2);
            }
        }
        return activity;
    }

    void logGoBack(String content) {
        LogManager.getInstance().log(new CommentFeedbackDialogGoBackLog(content));
    }

    /**
     * Called just before the keep-sending resend, so the draft is dropped before that resend has
     * any result.
     */
    void logKeepSending(String content) {
        LogManager.getInstance().log(new CommentFeedbackDialogKeepSendingLog(content));
        AppDatabase.getInstance().commentDraftDao().remove(draftId);
    }

    /**
     * Here type is the request flag carried by the callback (0 or 1), not the type field.
     */
    void onGoFeedback(Context context, int type, String content, Extra extra) {
        LogManager.getInstance().log(new CommentFeedbackDialogGoFeedbackLog(content));
        AppDatabase.getInstance().commentDraftDao().remove(draftId);

        // Caps the text passed to feedback at 500 characters. For example, a 620-character text
        // becomes its first 500, and a 40-character text is unchanged.
        content = content.substring(0, Math.min(content.length(), 500));
        // Flag 0 opens feedback for postId. Flag 1 uses extra.posts.gid, and nothing opens when
        // that is missing, even though the log and the draft removal above have already happened.
        if (type == 0) {
            FeedbackActivity.launch(context, postId, content);
        } else {
            if (extra != null && extra.posts != null && extra.posts.gid != null)
                FeedbackActivity.launch(context, extra.posts.gid, content);
        }
    }

    /**
     * In comment mode this returns categoryName alone. Otherwise it appends "|" and the post title
     * when extra has one, else the postId. For example, "news" with title "Patch" gives
     * "news|Patch", and with no title and postId "42" it gives "news|42". Only types 0 and 4 reach
     * this, so type 0 gets the bare name and type 4 gets the joined form.
     */
    private String buildReferrer() {
        if (isCommentMode()) {
            return categoryName;
        } else {
            if (extra != null && extra.posts != null && StringUtils.isNotEmpty(extra.posts.title)) {
                return categoryName + "|" + extra.posts.title;
            } else {
                return categoryName + "|" + postId;
            }
        }
    }

    /**
     * Picks the event and toast from the type field, not the callback's flag, so 0 and 4 behave
     * alike, as do 1 and 5, and so on. Only the two creation branches may show
     * ModifyUserInfoDialog.
     */
    void onSendSuccess(Context context, String content) {
        switch (type) {
            case 0:
            case 4:
                EventBus.getDefault().post(new CommentCreatedEvent(postId));
                UUToast.display(R.string.comment_successfully);
                ModifyUserInfoDialog.showIfNeeded(getTopActivity());
                break;
            case 1:
            case 5:
                EventBus.getDefault().post(new ReplyCreatedEvent(postId, commentId));
                UUToast.display(R.string.reply_successfully);
                ModifyUserInfoDialog.showIfNeeded(getTopActivity());
                break;
            case 2:
            case 6:
                EventBus.getDefault().post(new CommentEditedEvent(postId, commentId, content));
                UUToast.display(R.string.comment_successfully);
                break;
            case 3:
            case 7:
                EventBus.getDefault().post(new ReplyEditedEvent(postId, commentId, replyId, content));
                UUToast.display(R.string.reply_successfully);
                break;
        }
        // Runs for every type, including values outside 0 to 7 that post no event.
        AppDatabase.getInstance().commentDraftDao().remove(this.draftId);
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt(PARAMS_TYPE);
            userInfo = bundle.getParcelable(PARAMS_USER_INFO);
            // A null or absent id becomes an empty string, so it concatenates cleanly into
            // draftId.
            postId = bundle.getString(PARAMS_POST_ID, "");
            commentId = bundle.getString(PARAMS_COMMENT_ID, "");
            replyId = bundle.getString(PARAMS_REPLY_ID, "");
            // Falls back to postId when no category name was given, so buildReferrer always has a
            // prefix.
            categoryName = bundle.getString(PARAMS_CATEGORY_NAME, postId);
            extra = bundle.getParcelable(PARAMS_EXTRA);
        }
        // Guarantees extra is non-null for onMediaUploaded and the send logs, even when no bundle
        // was passed.
        if (extra == null) {
            extra = new Extra();
        }
        // For example, postId "p1", commentId "c2" and replyId "" give "p1c2"; with both ids empty
        // the key is just "p1".
        draftId = postId + commentId + replyId;
    }

    /**
     * Matches the visibility set in onCreate: comment mode shows the inline button and hides the
     * bottom bar, so the returned view is the one on screen.
     */
    @Override
    public View getSendView() {
        if (isCommentType(type)) {
            return binding.sendInline;
        }
        return binding.send;
    }

    /**
     * Returns true when there is nothing to send, that is, the trimmed text is empty and no media
     * is attached. Text of only spaces plus one image returns false; validateInput treats true as
     * invalid.
     */
    private boolean canSend(String content) {
        return !StringUtils.isNotEmpty(content.trim()) && !hasMedia();
    }

    @Override
    protected boolean validateInput() {
        String content = binding.editText.getText().toString();
        if (canSend(content)) {
            UUToast.display(R.string.content_can_not_empty);
            return false;
        }
        return true;
    }

    private boolean isCommentMode() {
        return isCommentType(type);
    }

    /**
     * Does nothing, and logs nothing, when userInfo is null. An unknown type sends no request but
     * still falls to the default branch and is logged as a comment click.
     */
    private void sendComment(Extra extra) {
        if (userInfo == null)
            return;

        String content = getInputText();
        boolean isComment = false;
        boolean isVerified = false;

        // types 0-3 send with request flag 0, types 4-7 send the same requests with flag 1
        switch (type) {
            case 0:
                sendRequest(0, userInfo, postId, buildReferrer(), content, extra, false);
                isComment = true;
                break;
            case 4:
                sendNewComment(userInfo, postId, content, extra);
                isComment = true;
                isVerified = true;
                break;
            case 1:
                sendReplyToReplyRequest(0, postId, userInfo, commentId, replyId, content, extra, false);
                break;
            case 5:
                sendReplyToReplyRequest(1, postId, userInfo, commentId, replyId, content, extra, false);
                isVerified = true;
                break;
            case 2:
                sendCommentToCommentRequest(0, userInfo, postId, commentId, content, extra, false);
                isComment = true;
                break;
            case 6:
                sendCommentToCommentRequest(1, userInfo, postId, commentId, content, extra, false);
                isComment = true;
                isVerified = true;
                break;
            case 3:
                sendReplyToCommentRequest(0, userInfo, postId, commentId, replyId, content, extra, false);
                break;
            case 7:
                sendReplyToCommentRequest(1, userInfo, postId, commentId, replyId, content, extra, false);
                isVerified = true;
                break;
            default:
                isComment = true;
                break;
        }

        // isComment is set for types 0, 2, 4 and 6 and for the default branch, so those log a
        // comment send. Types 1, 3, 5 and 7 log a reply send that includes commentId. isVerified
        // is set only for types 4 to 7.
        if (isComment) {
            LogManager.getInstance().log(new ClickCommentSendLog(isVerified, postId, content.length(), this.extra));
        } else {
            LogManager.getInstance().log(new ClickCommentReplySendLog(isVerified, postId, commentId, content.length(), this.extra));
        }
    }

    /**
     * SendCallback stores the referrer computed now, so a keep-sending resend reuses it instead of
     * rebuilding it.
     */
    void sendRequest(int type, UserInfo userInfo, String postId,
                     String referrer, String content, Extra extra, boolean allowContinuing) {
        Context context = ContextUtils.getContext();
        RequestManager.getInstance(context).add(
                new CommentRequest(type, userInfo, postId,
                        referrer, content, extra, allowContinuing, new SendCallback(this, context, content, type, extra, userInfo, postId, referrer)));
    }

    @Override
    protected GridView getImageGridView() {
        return binding.imageGrid;
    }

    /**
     * Counts attached media as input even when the text is empty.
     */
    @Override
    protected boolean hasInput() {
        return super.hasInput() || hasMedia();
    }

    @Override
    protected View getPanelSwitchView() {
        return binding.panelSwitch;
    }

    @Override
    protected ImageView getPanelSwitchIcon() {
        return binding.panelSwitchIcon;
    }

    @Override
    protected View getImagePickerView() {
        return binding.imagePicker;
    }

    @Override
    protected ViewGroup getContentContainer() {
        return binding.contentContainer;
    }

    @Override
    protected boolean isImageEnabled() {
        return true;
    }

    /**
     * Restores the text and media saved under draftId; media is set only for a non-empty list.
     * With no draft the text is cleared. Focus is requested in both cases.
     */
    @Override
    protected void loadDraft() {
        CommentDraft draft = AppDatabase.getInstance().commentDraftDao().find(this.draftId);
        if (draft != null) {
            fillEditText(binding.editText, draft.content);
            if (draft.images != null && !draft.images.isEmpty()) {
                setMediaList(draft.images);
            }
        } else {
            binding.editText.setText("");
        }
        binding.editText.requestFocus();
    }

    @Override
    protected void saveDraft() {
        String content = binding.editText.getText().toString();
        String s = content.trim();
        // Whitespace-only text is reduced to empty, so it cannot create a draft by itself.
        // Non-blank text is stored untrimmed.
        if (s.isEmpty()) {
            content = s;
        }
        // With no text and no media, the draft is deleted. Blank text with media attached is
        // stored as an entry with empty text and the media list.
        if (TextUtils.isEmpty(content) && !hasMedia()) {
            AppDatabase.getInstance().commentDraftDao().delete(this.draftId);
        } else {
            CommentDraft draft = new CommentDraft(this.draftId, content, getMediaList());
            AppDatabase.getInstance().commentDraftDao().insert(draft);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCommentCommonBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle bundle = getIntent().getBundleExtra(PARAMS);
        // Must run before the mode check below, since isCommentMode reads the type field that this
        // call sets.
        readArguments(bundle);

        if (isCommentMode()) {
            this.binding.bottomBar.setVisibility(View.GONE);
            this.binding.sendInline.setVisibility(View.VISIBLE);
        } else {
            this.binding.bottomBar.setVisibility(View.VISIBLE);
            this.binding.sendInline.setVisibility(View.GONE);
        }

        // The hint and any prefilled text come from the bundle; with no bundle, neither is set.
        if (bundle != null) {
            this.binding.editText.setHint(bundle.getString(PARAMS_HINT, ""));
            this.binding.editText.setText(bundle.getString(PARAMS_CONTENT, ""));
        }

        initEditor();

        // A click that reaches the root view closes the screen without sending or saving anything
        // here.
        binding.getRoot().setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                CommentCommonDialog.this.finish();
            }
        });
    }

    @Override
    public KPSwitchPanelRelativeLayout getPanelLayout() {
        return binding.panel;
    }

    @Override
    protected RecyclerView getPanelRecyclerView() {
        return binding.panelList;
    }

    /**
     * Sending starts here. A non-empty list replaces extra.images with the width, height and url
     * of each item. A null or empty list keeps whatever images extra already carried, for example
     * from the launch arguments, and the comment is sent either way.
     */
    @Override
    protected void onMediaUploaded(List<MultiMediaInfo> list) {
        if (list != null && !list.isEmpty()) {
            extra.images = new ArrayList<>();
            for (MultiMediaInfo multiMediaInfo : list) {
                ExtraImage extraImage = new ExtraImage();
                extraImage.width = multiMediaInfo.getWidth();
                extraImage.height = multiMediaInfo.getHeight();
                extraImage.url = multiMediaInfo.getUrl();
                extra.images.add(extraImage);
            }
        }
        sendComment(extra);
    }

    @Override
    public EditText getEditText() {
        return binding.editText;
    }

    /**
     * True for 0 to 3 and for any negative value; 4 and above are not comment mode.
     */
    public static boolean isCommentType(int commentType) {
        return commentType <= 3;
    }
}
