/*
 * Passes a WebViewFragment's callbacks to the WebViewActivity that owns it, reading and writing
 * that activity's fields directly (forceTitle, binding, webViewFragment, returnToMain). onJumper
 * returns true for the bridge methods it takes itself and false for all others, so only those
 * others are left to its caller.
 */
package com.netease.uu.activity;

import android.widget.TextView;

import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.fragment.WebViewFragment;
import com.netease.uu.model.Jumper;
import com.netease.uu.utils.UserManager;

/**
 * What a web page tells its screen (WebViewActivity): the page's title shows in the toolbar unless
 * the screen forces its own; the bridge calls that the screen takes itself are shares (a direct
 * share opens the share sheet; notices' and baike pages' shares go to the bridge), the account's
 * log-off (the user is signed out and Back returns to the home screen's "my" tab) and the
 * Android/data grant page's request for the folder picker.
 */
public class WebFragmentListener implements WebViewFragment.WebViewListener {
    private final WebViewActivity activity;

    public WebFragmentListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleReceived(String title) {
        // binding may be null, so a title that comes in while it is unset is dropped; an empty
        // title never replaces the current one.
        if (!activity.forceTitle && StringUtils.isNotEmpty(title) && activity.binding != null) {
            ((TextView) activity.binding.title).setText(title);
        }
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public boolean onJumper(Jumper jumper) {
        WebViewFragment fragment = activity.webViewFragment;
        switch (jumper.method) {
            case Jumper.Method.MULTIPLE_SHARE:
                return fragment.handleDirectShare(jumper);
            case Jumper.Method.DISPLAY_NOTICE_SHARE:
            case Jumper.Method.DISPLAY_BAIKE_SHARE:
                jumper.jump(fragment);
                return true;
            // Consumed with no action: the call counts as handled but nothing changes on screen.
            case Jumper.Method.HIDE_SHARE_ENTRANCE:
                return true;
            case Jumper.Method.REQUEST_EXTERNAL_ANDROID_DIR_PERMISSION:
                activity.requestDirGrant();
                return true;
            case Jumper.Method.ACCOUNT_LOGOFF_SUCCESS:
                // returnToMain is set before onBackPressed is called, so it is already in place
                // when Back is handled.
                UserManager.getInstance().clearUserInfo();
                activity.returnToMain = true;
                activity.onBackPressed();
                return true;
            // Returning false leaves this jumper to the caller.
            default:
                return false;
        }
    }

    @Override
    public void onPageFinished(String title, boolean canGoBack) {
    }
}
