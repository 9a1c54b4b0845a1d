package com.netease.uu.yxapi;

import im.yixin.sdk.api.j;

/**
 * 该类用来向易信平台注册app
 */
public class AppRegister extends j {

    @Override
    public final String a() {
        // The same setting as YXEntryActivity's.
        return si.ShareAppKeys.yixinAppId;
    }
}
