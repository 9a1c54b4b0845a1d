/*
 * Collects a description of a missing game and sends it as a PostGameRequest. The text watcher
 * keeps Post enabled only while the input holds text. The pick button starts PickPackageActivity
 * from an Activity context, and the screen hands the picked app back through setAppInfo. send
 * disables Post; its callback then either marks the post, shows a toast and dismisses, or
 * re-enables Post and shows a failure toast.
 */
package com.netease.uu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.R;
import com.netease.uu.activity.PickPackageActivity;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.widget.UUToast;

import client.common.app.callback.ApiCallback;
import client.common.app.request.game.PostGameRequest;
import common.library.ui.view.listener.SafeClickListener;

/**
 * Asks for a game that the search did not find: the user describes it (the searched keyword
 * filled in) and may pick the installed app (PickPackageActivity, request 13234, whose result the
 * screen hands back through setAppInfo); Post sends the ask.
 */
public class PostGameDialog extends Dialog implements TextWatcher {

    /**
     * The request code given to PickPackageActivity; it is package-visible, so code in this
     * package can compare a returned result with it.
     */
    static final int REQUEST_PICK_PACKAGE = 13234;

    private final Context context;
    private EditText input;
    private TextView pickGame;
    private View post;
    /**
     * Null until an app is picked, or after setAppInfo(null); while null, the request sends no
     * package and no title.
     */
    private AppInfo appInfo;

    public PostGameDialog(Context context, String keyword) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_post_game);
        input = findViewById(R.id.input);
        pickGame = findViewById(R.id.pick_game);
        post = findViewById(R.id.post);
        // Added before the keyword is set, so setting the keyword already runs afterTextChanged
        // and sets Post from its length. post must be found before this line, because the watcher
        // uses it.
        input.addTextChangedListener(this);
        input.setText(keyword);
        pickGame.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // With a context that is not an Activity, the tap does nothing.
                if (context instanceof Activity) {
                    PickPackageActivity.startForResult((Activity) context, REQUEST_PICK_PACKAGE);
                }
            }
        });
        post.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets Post again from the input once the dialog is created, so it matches the keyword
        // given to the constructor; for example, an empty keyword leaves it disabled.
        post.setEnabled(input.length() > 0);
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        // Null resets the label to the default prompt; otherwise the label shows the app's title.
        pickGame.setText(appInfo == null ? context.getString(R.string.pick_installed_game) : appInfo.getTitle());
    }

    private void send() {
        // Disabled at once so repeated taps cannot send twice; only failed() turns it back on, and
        // success closes the dialog.
        post.setEnabled(false);
        PostGameRequest request = new PostGameRequest(input.getText().toString(),
                appInfo == null ? null : appInfo.packageName, appInfo == null ? null : appInfo.getTitle(),
                new ApiCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(SimpleResponse response) {
                        AppPrefs.markGamePosted();
                        UUToast.display(R.string.post_no_game_success);
                        dismiss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        failed();
                    }

                    @Override
                    public boolean onFailure(FailureResponse<SimpleResponse> failure) {
                        failed();
                        return false;
                    }
                });
        // The request is sent only through a BaseActivity context's sendRequest.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).sendRequest(request);
        }
    }

    private void failed() {
        post.setEnabled(true);
        UUToast.display(R.string.post_no_game_failed);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        post.setEnabled(s.length() > 0);
    }
}
