/*
 * Fetches the home screen popup and shows it as a UUAlertDialog: check always reaches
 * callback.onResult, with an empty PopupResponse on failure or error, and createDialog remembers
 * the last shown popup id in preferences to skip repeats.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PopupResponse;
import com.netease.uu.request.PopupRequest;

/**
 * The server's popup on the home screen: check asks the server and always answers (a failed
 * request answers "nothing to show"); createDialog shows the popup, once per popup id unless
 * forced, and returns it (null when it was shown already).
 */
public class PopupDialogHelper {

    public interface Callback {
        void onResult(PopupResponse result);
    }

    public static void check(Activity activity, final Callback callback) {
        RequestManager.getInstance(activity).add(new PopupRequest(new ResponseListener<PopupResponse>() {
            @Override
            public void onSuccess(PopupResponse response) {
                // The server's reply is passed on unchanged; whether it has anything to show is
                // for the callback to decide.
                callback.onResult(response);
            }

            @Override
            public boolean onFailure(FailureResponse<PopupResponse> failure) {
                // Both failure paths answer with a new empty PopupResponse, so the caller always
                // gets a result.
                callback.onResult(new PopupResponse());
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(new PopupResponse());
            }
        }));
    }

    public static Dialog createDialog(final Activity activity, final PopupResponse popup, boolean force) {
        // Only the last shown id is kept: popup A, then B, then A again shows A a second time.
        if (!force && popup.id.equals(AppPrefs.getPreferences().getString("popup_shown_id", null))) {
            return null;
        }
        // The id is stored before the dialog is built, and it is stored when force is true as
        // well.
        AppPrefs.getPreferences().edit().putString("popup_shown_id", popup.id).apply();
        UUAlertDialog dialog = new UUAlertDialog(activity);
        if (popup.title != null) {
            dialog.setTitleText(popup.title);
        }
        dialog.setMessage(popup.content);
        // Without a url, only the close button appears.
        if (popup.url != null) {
            dialog.setPositiveButton(R.string.popup_open, new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // LinkUtils.handle gets the first try; when it returns false, the url opens as
                    // a web page.
                    if (!LinkUtils.handle(activity, popup.url)) {
                        LinkUtils.openWebPage(activity, popup.url);
                    }
                }
            });
        }
        dialog.setNegativeButton(R.string.popup_close, null);
        dialog.show();
        return dialog;
    }
}
