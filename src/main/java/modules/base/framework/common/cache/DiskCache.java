/*
 * Holds no cache of its own: getInstance returns the Volley Cache of the shared RequestManager
 * queue, so changes to it reach all of that queue's requests.
 */
package modules.base.framework.common.cache;

import android.content.Context;

import com.android.volley.Cache;
import com.netease.ps.framework.network.RequestManager;

/**
 * The disk cache of the app's requests (the request queue's Volley cache).
 */
public class DiskCache {

    public static Cache getInstance(Context context) {
        return RequestManager.getInstance(context).requestQueue.getCache();
    }
}
