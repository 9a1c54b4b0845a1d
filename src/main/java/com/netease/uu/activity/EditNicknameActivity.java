/*
 * Screen that edits one field of the signed-in user's profile. onCreate fills the field from the
 * user held by UserManager and wires the back, clear and save controls. change() checks the
 * trimmed text locally before any request is sent, then sends an UpdateUserInfoRequest. Every
 * outcome except success goes back through showWarning, which puts the save button back in place
 * of the loading view. On success the cached user is replaced, so screens that read UserManager
 * afterwards see the new nickname.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.NicknameChangeFailedEvent;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.utils.UserManager;

import analytics.Analytics;
import app.lib.client.request.user.UpdateUserInfoRequest;
import butterknife.ButterKnife;

/**
 * Changes the signed-in user's nickname: 2 to 16 characters, else the warning says so and nothing
 * is sent; the server's refusal shows in the warning too. Saved, the screen closes.
 */
public class EditNicknameActivity extends UUActivity {
    /**
     * Both bounds are inclusive and are counted in Unicode code points, not chars, so a surrogate
     * pair counts once.
     */
    static final int MIN_LENGTH = 2;
    static final int MAX_LENGTH = 16;

    EditText mNicknameEdit;
    View mClear;
    TextView mWarning;
    View mChangeNickName;
    View mLoading;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditNicknameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        // This check comes after the toolbar is set up, and finishing here returns before any
        // listener is attached, so a signed-out user never gets a wired form.
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            finish();
            return;
        }
        mNicknameEdit.setText(user.nickname);
        mNicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon hides when the field is empty, and any edit hides the previous
                // warning so it does not stay over new text.
                mClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                mWarning.setVisibility(View.INVISIBLE);
            }
        });
        mClear.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Setting empty text fires the watcher above, which then hides this clear button.
                mNicknameEdit.setText("");
            }
        });
        mChangeNickName.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                change();
            }
        });
    }

    private void change() {
        // The text is trimmed before it is counted, and the trimmed text is what gets sent.
        // Example: "  ab  " counts 2 and passes, while a single emoji is 2 chars but 1 code point
        // and is rejected.
        final String nickname = mNicknameEdit.getText().toString().trim();
        int length = nickname.codePointCount(0, nickname.length());
        if (length < MIN_LENGTH || length > MAX_LENGTH) {
            showWarning(getString(R.string.nickname_invalid));
            return;
        }
        // The old nickname is read before the request so the failure event can report both the
        // attempted and the previous nickname.
        final String oldNickname = UserManager.getInstance().getUserInfo().nickname;
        // The save button stays hidden while the request runs so it cannot be pressed twice;
        // showWarning brings it back on error or refusal.
        mChangeNickName.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        addRequest(new UpdateUserInfoRequest(null, nickname, null, new ResponseListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The cache is updated from the user the server returns, not from the local text,
                // before the screen closes.
                UserManager.getInstance().setUserInfo(response.userInfo);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // A network error shows a generic retry text and, unlike a server refusal, logs no
                // analytics event.
                showWarning(getString(R.string.network_error_retry));
            }

            @Override
            public boolean onFailure(FailureResponse<UserInfoResponse> failure) {
                // When originResponse is null, the logged event carries a null failure type.
                String failedType = failure.originResponse == null ? null : failure.originResponse.failedType;
                Analytics.Holder.INSTANCE.log(new NicknameChangeFailedEvent(nickname, oldNickname, failedType));
                showWarning(failure.message);
                return true;
            }
        }));
    }

    /**
     * This is the shared end state of every path except success: it brings back the save button,
     * hides the loading view and shows the text.
     */
    private void showWarning(String text) {
        mChangeNickName.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mWarning.setText(text);
        mWarning.setVisibility(View.VISIBLE);
    }
}
