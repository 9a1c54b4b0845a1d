/*
 * A TopImageDialog that asks the user to change their nickname and avatar, with a go-to-modify
 * button and a not-yet button. showIfDefaultUserInfo decides whether to show it: there must be a
 * logged-in user whose AppPrefs prompt count is below 2, and then an AccountStateRequest must
 * report isDefault. showIfNeeded simply forwards to it.
 */
package com.netease.uu.dialog;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.AccountStateResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UUNetworkResponse;

import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import com.netease.uu.listener.ResponseListener;

import dialogsupport.DefaultDialogItem;
import dialogsupport.ModifyProfileListener;

import com.netease.ps.framework.network.RequestManager;

import request.AccountStateRequest;

import com.netease.ps.framework.utils.ActivityUtils;

public class ModifyUserInfoDialog extends TopImageDialog {

    public static final int DEFAULT_MODE = 0;

    public ModifyUserInfoDialog(Context context, ModifyProfileListener listener) {
        super(context);

        setImage(R.drawable.img_alert_edit_profile);
        setMessage(R.string.modify_nickname_and_avatar);
        setPositiveButton(R.string.go_to_modify, new ModifyProfileListener(this));
        setNegativeButton(R.string.not_yet, null);

        // The shared DefaultDialogItem is added only when it is absent, so building several of
        // these dialogs leaves one entry in items.
        DefaultDialogItem defaultDialog = DefaultDialogItem.INSTANCE;
        if (!items.contains(defaultDialog))
            items.add(defaultDialog);
    }

    /**
     * showIfDefaultUserInfo under the name the comment editor calls after a comment is sent.
     */
    public static void showIfNeeded(final Activity activity) {
        showIfDefaultUserInfo(activity);
    }

    public static void showIfDefaultUserInfo(final Activity activity) {
        boolean isDefault = false;
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // A count of 0 or 1 lets the check go on; 2 or more skips the network request
            // entirely. A null user also skips it.
            if (AppPrefs.getPromptCount(userInfo.id) < 2) {
                isDefault = true;
            }
        }

        if (isDefault) {
            // The request completes asynchronously, and the dialog is built in the callback
            // against the activity captured here.
            RequestManager.getInstance(activity).add(new AccountStateRequest(new ResponseListener() {
                @Override
                public void onSuccess(UUNetworkResponse response) {
                    final AccountStateResponse accountStateResponse = (AccountStateResponse) response;
                    if (accountStateResponse.isDefault) {
                        // The dialog opens only when the server confirms the account still uses
                        // default info.
                        new ModifyUserInfoDialog(activity, null).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // do nothing
                }

                @Override
                public boolean onFailure(FailureResponse response) {
                    return false;
                }
            }));
        }
    }

    @Override
    public void show() {
        // show is skipped when ActivityUtils.isValid rejects the dialog, for example if the
        // activity is no longer usable when the response arrives.
        if (ActivityUtils.isValid(this)) {
            super.show();
        }
    }
}
