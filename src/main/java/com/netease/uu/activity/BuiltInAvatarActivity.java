/*
 * Shows the setup's built-in avatar URLs in a grid, read from AppPrefs. A tap sends one
 * UpdateUserInfoRequest with the chosen URL. On success it stores the returned user info in
 * UserManager and closes. The updating flag lets only one request run at a time; an error or
 * failure clears it and shows a toast.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.List;

import app.lib.client.request.user.UpdateUserInfoRequest;
import butterknife.ButterKnife;

/**
 * Picks one of the setup's built-in avatars for the signed-in user: a tap sets it as the avatar
 * and closes the sheet; Close or a tap outside the sheet closes it as it is.
 */
public class BuiltInAvatarActivity extends UUActivity {
    View mRoot;
    View mBottomContainer;
    GridView mGridView;
    View mClose;

    /**
     * Set when a request is sent. It is cleared only on error or failure, so after a success no
     * second tap can send again before the activity finishes.
     */
    private boolean updating = false;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BuiltInAvatarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_built_in_avatar);
        ButterKnife.bind(this);
        ViewClickListener close = new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        };
        mRoot.setOnClickListener(close);
        mClose.setOnClickListener(close);
        // The sheet becomes clickable so taps on it are handled there. They do not fall through to
        // mRoot, whose listener closes the activity.
        mBottomContainer.setClickable(true);

        SetupResponse setup = AppPrefs.getSetupResponse();
        // No saved setup or no avatar list gives an empty grid rather than a crash. The grid then
        // has nothing to tap, and only closing remains.
        List<String> avatars = setup == null || setup.builtInAvatars == null ? new ArrayList<>() : setup.builtInAvatars;
        mGridView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_built_in_avatar, avatars) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused as it is. A new one is inflated from the item layout,
                // whose root must be an ImageView for the cast to hold.
                ImageView view = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_built_in_avatar, parent, false));
                ImageLoader.displayWithPlaceholder(getItem(position), view, R.drawable.img_cover_user_default);
                return view;
            }
        });
        // The position indexes the same avatars list the adapter was built on, so the tapped cell
        // and the sent URL always match.
        mGridView.setOnItemClickListener((parent, view, position, id) -> choose(avatars.get(position)));
    }

    private void choose(String avatar) {
        // A second tap while a request is pending is dropped, so at most one update is in flight.
        if (updating) {
            return;
        }
        updating = true;
        addRequest(new UpdateUserInfoRequest(avatar, null, null, new ResponseListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // Stores the server's returned user info rather than patching the avatar locally,
                // then closes. updating stays true until then.
                UserManager.getInstance().setUserInfo(response.userInfo);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                updating = false;
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<UserInfoResponse> failure) {
                updating = false;
                UUToast.display(failure.message);
                return true;
            }
        }));
    }
}
