/*
 * Shows the promo image with a close button, and logs clicks, closes and each display under the
 * window's id. show records the display time in preferences, keyed by that id. A tap on the image
 * opens its link, as a deep link when DeepLinkUtils recognises one and otherwise in the web view,
 * and marks linkOpened. The host calls onFragmentVisible when the discover page returns, and a
 * window whose link was opened is then dismissed.
 */
package com.netease.uu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.log.discover.ClickDiscoverWindowLog;
import com.netease.uu.model.log.discover.CloseDiscoverWindowLog;
import com.netease.uu.model.log.discover.DiscoverWindowDisplayLog;
import com.netease.uu.model.response.DiscoverWindowResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DeepLinkUtils;

import butterknife.ButterKnife;
import common.library.ui.view.listener.SafeClickListener;
import util.JsonObjectFactory;

/**
 * The discover page's promo window: the configured image, which opens its link, and a close
 * button. Each showing is recorded (the time, under the window's id), which the window's display
 * strategy reads next time. After its link has been opened the window stays until the discover
 * page is shown again.
 */
public class DiscoverWindowDialog extends Dialog {

    /**
     * Set by ButterKnife.bind in the constructor; the listeners attached below rely on that call
     * having run.
     */
    View mClose;
    ImageView mImageView;

    private final Activity activity;
    private final DiscoverWindowResponse window;
    /**
     * True from an image tap until the next showing; onFragmentVisible reads it.
     */
    private boolean linkOpened;

    public DiscoverWindowDialog(Activity activity, DiscoverWindowResponse window, Bitmap image) {
        super(activity);
        this.activity = activity;
        this.window = window;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_discover_window);
        // The layout must be set first, so the decor view holds the views to bind.
        ButterKnife.bind(this, getWindow().getDecorView());
        mImageView.setImageBitmap(image);
        mImageView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                LogManager.getInstance().log(new ClickDiscoverWindowLog(window.id));
                // Set before the link opens, so the window closes when the page becomes visible
                // again rather than right away.
                linkOpened = true;
                if (DeepLinkUtils.isDeepLink(window.jumpUrl)) {
                    DeepLinkUtils.openDeepLink(activity, window.jumpUrl);
                } else {
                    WebViewActivity.start(activity, "", window.jumpUrl);
                }
            }
        });
        mClose.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                LogManager.getInstance().log(new CloseDiscoverWindowLog(window.id));
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Replaces the window's default background with a transparent one, so only the
            // layout's own views are drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        // A finishing activity, or a second call while already showing, does nothing. The display
        // time and the display log are therefore written once per real showing.
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        super.show();
        // Reset on each showing, so a link opened during an earlier showing does not close this
        // one.
        linkOpened = false;
        // Holds one time per window id, overwritten on every showing.
        AppPrefs.getPreferences().edit()
                .putLong(JsonObjectFactory.concat("last_discovery_window_display_time_", window.id), System.currentTimeMillis())
                .apply();
        LogManager.getInstance().log(new DiscoverWindowDisplayLog(window.id));
    }

    /**
     * The discover page is on screen again: a window whose link was opened closes.
     */
    public void onFragmentVisible() {
        if (linkOpened && isShowing()) {
            dismiss();
        }
    }
}
