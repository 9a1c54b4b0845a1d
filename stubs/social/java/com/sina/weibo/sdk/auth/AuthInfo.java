package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * STAND-IN for the Weibo SDK's app registration data (the Weibo SDK is not served).
 */
public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
