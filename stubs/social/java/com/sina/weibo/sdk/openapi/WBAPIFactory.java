package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * STAND-IN for the Weibo SDK's factory (the Weibo SDK is not served, and it only hands shares to
 * the Weibo app). isWBAppInstalled asks the system for the Weibo app. A message can't be handed to
 * Weibo from here: shareMessage keeps nothing, and a result intent reads as cancelled when there is
 * none, else as an error.
 */
public class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWBAPI createWBAPI(Activity activity) {
        return new IWBAPI() {
            private Context context = activity;

            // Only the context is kept. The AuthInfo's app key, redirect URL and scope are
            // ignored, whereas the Weibo SDK registers the app with them.
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                this.context = context;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (data == null) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(-1, "Weibo share unavailable"));
                }
            }
        };
    }
}
