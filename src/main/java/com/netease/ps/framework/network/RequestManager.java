/*
 * Keeps one Volley queue for the whole process, made on the first getInstance call and started
 * right away. get, add, addRequest and execute are other names for getInstance and add; cancelAll
 * removes queued requests by tag.
 */
package com.netease.ps.framework.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue. Screens, dialogs and services hand their requests to it; a request
 * tagged with its owner is cancelled with cancelAll(owner).
 */
public class RequestManager {
    /**
     * Lives as long as the process; it is never cleared.
     */
    private static RequestManager instance;

    public final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // Built as Volley.newRequestQueue builds it on current Android, over HttpURLConnection.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // start launches the queue's dispatcher threads; requests added later are processed
        // without any further call.
        requestQueue.start();
    }

    /**
     * Synchronized so two threads can't build two queues. Only the first caller's context matters;
     * later contexts are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public static RequestManager get(Context context) {
        return getInstance(context);
    }

    public <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> execute(Request<T> request) {
        return add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
