/*
 * Hands a link to whichever other app handles its scheme and reports whether one started; links
 * without a scheme and web links come back false.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * Opens a link in the app that handles it (a deep link or another scheme); web links (http, https)
 * are left to the caller's web view.
 */
public final class JumpUtils {
    private JumpUtils() {
    }

    /** True when another app took the link. */
    public static boolean tryOpenUrl(Context context, String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme compare ignores case, so HTTPS links are also left to the caller.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // NEW_TASK lets the start work from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // canResolve is checked first, so startActivity runs only when some app handles the
        // intent.
        return IntentUtils.canResolve(context, intent) && IntentUtils.startActivity(context, intent);
    }
}
