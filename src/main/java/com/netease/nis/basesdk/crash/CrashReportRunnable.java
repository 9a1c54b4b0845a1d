/*
 * Runnable that sends one HTTP request to a fixed URL and hands the error code and message, or the
 * response text, to the callback given at construction.
 */
package com.netease.nis.basesdk.crash;

import android.text.TextUtils;

import com.netease.nis.basesdk.HttpUtil;

public class CrashReportRunnable implements Runnable {
    public final String url;
    public final HttpUtil.ResponseCallBack callback;

    public CrashReportRunnable(String url, HttpUtil.ResponseCallBack callBack) {
        this.url = url;
        this.callback = callBack;
    }

    @Override
    public void run() {
        // Nothing is sent, and the callback is never called, when the URL is empty or null, no
        // callback was given, or the running thread is already interrupted.
        if (!TextUtils.isEmpty(url) && callback != null && !Thread.currentThread().isInterrupted()) {
            // The wrapper only forwards each result unchanged to the stored callback.
            HttpUtil.doHttpRequest(url, false, false, null, null, null, new HttpUtil.ResponseCallBack() {
                @Override
                public void onError(int code, String msg) {
                    callback.onError(code, msg);
                }

                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }
            });
        }
    }

}
