/*
 * Thin wrappers: tryOpen hands the URL to JumpUtils and reports whether it was taken, while open
 * passes it to the inherited handle without a result.
 */
package com.netease.uu.utils;

import android.content.Context;

/**
 * LinkUtils as the home, splash and web screens call it.
 */
public class DeepLinkUtils extends LinkUtils {

    /** True when an app (this one for its deep links, else another) took the link. */
    public static boolean tryOpen(Context context, String url) {
        return JumpUtils.tryOpenUrl(context, url);
    }

    public static void open(Context context, String url) {
        handle(context, url);
    }
}
