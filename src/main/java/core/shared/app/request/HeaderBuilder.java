/*
 * Returns a new mutable map on each call, empty unless the session header applies.
 */
package core.shared.app.request;

import android.content.Context;

import com.netease.uu.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import requests.BaseRequest;

/**
 * The headers that the app's web pages are loaded with: the app's session (as its requests carry
 * it, BaseRequest.SESSION_HEADER), only over https and when asked for.
 */
public class HeaderBuilder {
    public static Map<String, String> build(Context context, boolean secure, boolean withSession) {
        Map<String, String> headers = new HashMap<>();
        String session = AppPrefs.getSessionId();
        // All three must hold: secure false, withSession false or no stored session each leave the
        // map empty.
        if (secure && withSession && session != null) {
            headers.put(BaseRequest.SESSION_HEADER, session);
        }
        return headers;
    }
}
