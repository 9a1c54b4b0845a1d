/*
 * Shows a comment input dialog whose text is kept per draft id. The constructor restores any
 * stored draft, and onStop writes the current text back as a draft. Pressing send with non-empty
 * text hands it to the optional listener, clears the field and dismisses, so onStop then saves an
 * empty draft. The send button is enabled only while the field holds text.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.comment.CommentDraft;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import com.netease.ps.framework.listener.ViewClickListener;
import d.j.a.b.d_2;

public class CommentDialog extends BaseDialog {
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.content)
    EditText mEditText;
    @BindView(R.id.send)
    TextView mSend;

    public interface CommentSendListener {
        void onSend(String content);
    }

    /**
     * Key used both to look up the draft in the constructor and to store it in onStop.
     */
    private String draftId;
    /**
     * Optional listener. When it is null, send still clears the field and dismisses, but the text
     * is not passed anywhere.
     */
    private CommentSendListener sendListener = null;

    public CommentDialog(Context context, String draftId) {
        super(context);
        setContentView(R.layout.dialog_comment);
        // Binding has to follow setContentView, because the bound views live in that layout.
        ButterKnife.bind(this);
        this.draftId = draftId;
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            d_2.j().e(userInfo.avatar, mAvatar);
        } else {
            mAvatar.setImageResource(R.drawable.img_cover_user);
        }

        mSend.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                String content = mEditText.getText().toString();
                // Empty text shows a hint toast and leaves the dialog open.
                if (content.isEmpty()) {
                    UUToast.display(R.string.comment_empty_hint);
                } else {
                    if (sendListener != null) {
                        sendListener.onSend(content);
                    }
                    // Clearing before dismiss matters: onStop saves whatever the field holds, so a
                    // sent comment is not restored as a draft next time.
                    mEditText.setText("");
                    dismiss();
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including programmatic setText calls, so the button's
                // state always follows the field.
                mSend.setEnabled(s.length() != 0);
            }
        });
        // The watcher is registered before this setText, so restoring a draft, or clearing the
        // field when none exists, also sets the send button's enabled state.
        CommentDraft draft = AppDatabase.getInstance().commentDraftDao().find(draftId);
        if (draft != null) {
            mEditText.setText(draft.content);
        } else {
            mEditText.setText("");
        }
    }

    /**
     * Text set here also passes through the watcher and is saved as the draft when the dialog
     * stops.
     */
    public void setContent(CharSequence content) {
        mEditText.setText(content);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setSendListener(CommentSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Focusing the field and requesting SOFT_INPUT_STATE_VISIBLE asks the window to show the
        // keyboard when the dialog opens. The null check covers a dialog without a window.
        mEditText.requestFocus();
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Runs on every stop, including after a send, and passes the text to insert under draftId
        // even when it is empty.
        String content = mEditText.getText().toString();
        CommentDraft draft = new CommentDraft(draftId, content);
        AppDatabase.getInstance().commentDraftDao().insert(draft);
        super.onStop();
    }
}
