/*
 * Routes a click on the toolbar arrow to the activity's onBackPressed, so the arrow and the system
 * Back key always behave the same and any change to Back handling applies to both.
 */
package yf;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.activity.WebViewActivity;

/**
 * The web page's toolbar arrow: the same as Back (back through the page's history, or to the home
 * screen's "my" tab when the page was opened for that).
 */
public class NavigationClickListener extends ViewClickListener {
    private final WebViewActivity activity;

    public NavigationClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.onBackPressed();
    }
}
