package com.netease.uu.utils;

import android.content.Context;

/**
 * LinkUtils as the home, splash and web screens call it.
 */
public class DeepLinkUtils extends LinkUtils {

    public static void open(Context context, String url) {
        handle(context, url);
    }
}
