/*
 * dispatch only forwards its three arguments to the inherited handleUri, adding no checks or
 * behaviour of its own.
 */
package shared.modules.app.utils;

import android.content.Context;

import com.netease.uu.utils.LinkUtils;

/**
 * LinkUtils as the scheme screen (UUSchemeActivity) calls it.
 */
public class SchemeUtils extends LinkUtils {

    public static void dispatch(Context context, String url, int userId) {
        handleUri(context, url, userId);
    }
}
