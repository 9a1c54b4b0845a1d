/*
 * Opens a connection to HMS through a client object kept in one static field and reacts to the
 * connection callbacks. checkHms reports the outcome to Huawei.getInst(), calling hmsSuccess after
 * onConnected and hmsFail after a suspension or failure. registerPush instead starts an
 * asynchronous token request from onConnected and only logs problems. Both entry points assign the
 * same static field, so a later call replaces the client built by an earlier one, and callbacks
 * from either may set it to null.
 */
package com.netease.inner.pushclient.huawei;

import android.content.Context;

import com.huawei.hms.a.b_2;
import com.huawei.hms.a.c;
import com.huawei.hms.support.api.b.d;
import com.huawei.hms.support.api.push.f;
import com.netease.patch.placeholder.Placeholder;
import com.netease.push.utils.PushLog;

/**
 * 华为推送类
 */
public class PushClient {
    private static final String TAG = "NGPush_Huawei" + PushClient.class.getSimpleName();

    /**
     * Shared by checkHms, registerPush and the token request; the checkHms failure callbacks and
     * the token result set it to null, which is why those readers test it for null first.
     */
    private static c client;

    public PushClient() {
        PushLog.i(TAG, "PushClient constructed");
    }

    private void patchPlaceholder() {
        PushLog.i(TAG, Placeholder.class.getSimpleName());
    }

    /**
     * The outcome reaches the caller only through Huawei.getInst(): hmsFail on suspension or
     * failure, with the field cleared first, and hmsSuccess after onConnected.
     */
    public static void checkHms(Context context) {
        client = new c.a_2(context)
                .a(com.huawei.hms.support.api.push.b_2.a)
                .a(new c.b_2() {
                    @Override
                    public void onConnectionSuspended(int cause) {
                        PushLog.i(TAG, "HuaweiApiClient 连接断开");
                        // Cleared before reporting failure, so code that runs afterwards finds no
                        // client.
                        client = null;
                        Huawei.getInst().hmsFail();
                    }

                    @Override
                    public void onConnected() {
                        PushLog.i(TAG, "HuaweiApiClient 连接成功");
                        if (client != null && !client.c()) {
                            PushLog.d(TAG, "HuaweiApiClient disconnect");
                            client.b();
                            client = null;
                        }
                        // Called whether or not the branch above ran, so every onConnected reports
                        // success.
                        Huawei.getInst().hmsSuccess();
                    }
                })
                .a(new c.c_2() {
                    @Override
                    public void onConnectionFailed(b_2 result) {
                        PushLog.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.a());
                        client = null;
                        Huawei.getInst().hmsFail();
                    }
                })
                .a();

        client.a();
    }

    /**
     * Unlike checkHms, these callbacks only log on suspension or failure; they neither clear the
     * field nor notify Huawei.getInst().
     */
    public static void registerPush(Context ctx) {
        PushLog.i(TAG, "registerPush");
        PushLog.d(TAG, "ctx:" + ctx);

        client = new c.a_2(ctx)
                .a(com.huawei.hms.support.api.push.b_2.a)
                .a(new c.b_2() {
                    @Override
                    public void onConnectionSuspended(int cause) {
                        PushLog.i(TAG, "HuaweiApiClient 连接断开");
                    }

                    @Override
                    public void onConnected() {
                        //异步接口获取push token
                        PushLog.i(TAG, "HuaweiApiClient 连接成功");
                        // The token is requested only after the connection callback fires, never
                        // directly from registerPush.
                        getTokenAsyn();
                    }
                })
                .a(new c.c_2() {
                    @Override
                    public void onConnectionFailed(b_2 result) {
                        PushLog.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.a());
                    }
                })
                .a();

        client.a();
    }

    /**
     * When the state check on the client fails, the method calls client.a() again and returns
     * without requesting a token; a null client skips the check and goes straight to the request.
     */
    private static void getTokenAsyn() {
        if (client != null && !client.c()) {
            PushLog.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            client.a();
            return;
        }
        PushLog.i(TAG, "异步接口获取push token");
        com.huawei.hms.support.api.push.b_2.b.a(client).a(new d<f>() {

            @Override
            public void onResult(f result) {
                // Nothing here reads the token from the result; the log text says it is awaited as
                // a broadcast.
                PushLog.i(TAG, "获取push token 成功，等待广播");
                if (client != null && !client.c()) {
                    PushLog.d(TAG, "HuaweiApiClient disconnect");
                    client.b();
                    client = null;
                }
            }
        });
    }

    /**
     * 同步接口获取push token
     */
    private static void getTokenSync() {
        if (!client.c()) {
            PushLog.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            client.a();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                PushLog.i(TAG, "同步接口获取push token");
                f tokenResult = com.huawei.hms.support.api.push.b_2.b.a(client).b();
                if (tokenResult.a().a() == 0) {
                    PushLog.i(TAG, "获取push token 成功，等待广播");
                }
            }
        }.start();
    }
}
