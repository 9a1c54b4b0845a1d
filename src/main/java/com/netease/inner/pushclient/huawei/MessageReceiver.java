/*
 * Receives callbacks from the HMS push SDK and turns them into broadcasts addressed only to this
 * app's package. A new token is first stored through PushManager under the "hms" key and then
 * broadcast as a new-ID intent. A pass-through payload is decoded as UTF-8 JSON, rebuilt as a
 * NotifyMessageImpl and broadcast as a message intent stamped with the current time. A
 * notification click cancels the matching system notification before the event goes back to the
 * SDK base class, and the last token is the only per-instance state.
 */
package com.netease.inner.pushclient.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.PushManager;
import com.netease.patch.placeholder.Placeholder;
import com.netease.push.utils.Crypto;
import com.netease.push.utils.NotifyMessageImpl;
import com.netease.push.utils.PushLog;

import org.json.JSONObject;

/**
 * 华为推送接收消息类(继承华为SDK类)
 */

public class MessageReceiver extends PushReceiver {
    private static final String TAG = "NGPush_Huawei_" + MessageReceiver.class.getSimpleName();

    /**
     * Set in onToken and read there immediately; no other method uses it.
     */
    private String mRegId;


    private void patchPlaceholder() {
        PushLog.i(TAG, Placeholder.class.getSimpleName());
    }
    /**
     * 当应用的token发生变更时，返回新token。token为应用在华为推送平台获取的标识。
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The token is stored through PushManager before it is broadcast, so listeners in the app
        // are told only after the store call has returned.
        PushLog.i(TAG, "onToken");
        // belongId is read only for logging; extras must be non-null here or the getString call
        // throws.
        String belongId = extras.getString("belongId");
        PushLog.d(TAG, "token:" + token);
        PushLog.d(TAG, "belongId:" + belongId);
        PushLog.d(TAG, "extras:" + extras);
        mRegId = token;
        PushLog.d(TAG, "mRegId=" + mRegId);
        //保存Registration Id
        PushManager.getInstance().setRegistrationID(context, "hms", mRegId);

        // 广播寄送regid
        broadcastRegid(context, mRegId);

    }

    /**
     * 当应用从华为推送平台接收到消息数据时，触发此方法。
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        PushLog.i(TAG, "onPushMsg");
        // Starts empty so a decoding failure still reaches handleMessage, where an empty string
        // fails JSON parsing and the message is dropped without a broadcast.
        String content = "";
        try {
            content = new String(msg, "UTF-8");
        } catch (Exception e) {
            PushLog.e(TAG, "onPushMsg exception:" + e.toString());
        }
        PushLog.d(TAG, "content:" + content);
        PushLog.d(TAG, "bundle:" + extras);
        handleMessage(context, content, extras);
        return false;
    }

    /**
     * 当应用监听到通知消息栏消息被点击或接收到Intent&Action消息时回调。
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        PushLog.i(TAG, "onEvent");
        PushLog.d(TAG, "event:" + event);
        PushLog.d(TAG, "extras:" + extras);
        // Only notification-open and button-click events get local handling; every event, handled
        // or not, is still passed to the superclass afterwards.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {

            // 取消通知栏消息
            int notifyId = extras.getInt("pushNotifyId", 0);
            PushLog.d(TAG, "notifyId" + notifyId);
            // 0 is the default when the key is absent, so nothing is cancelled in that case.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            // The custom payload is only logged; nothing else here reads it.
            String customMsg = extras.getString("pushMsg");
            PushLog.d(TAG, "custom msg:" + customMsg);
        }
        super.onEvent(context, event, extras);
    }


    /**
     * PUSH连接状态变化的通知
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        PushLog.i(TAG, "onPushState");
        PushLog.d(TAG, "pushState:" + pushState);
    }


    /**
     * Parses the payload, builds a NotifyMessageImpl tagged "huawei" and broadcasts it inside this
     * package; a JSON parse error or a serialization error ends the method with no broadcast.
     */
    private void handleMessage(Context context, String content, Bundle extras) {
        PushLog.i(TAG, "handleMessage");
        PushLog.d(TAG, "message=" + content);
        PushLog.d(TAG, "bundle=" + extras);

        // 消息格式(json)：
        // {'title':..., 'msg':..., 'ext':..., 'notify_id':..., 'reqid':...}
        // notify_id 不是整数时, 由其字符串换算出唯一整数
        String title, msg, ext, reqid;
        int MsgId;
        // Only malformed JSON reaches the outer catch, because optString returns an empty string
        // for missing keys, so absent title, msg, ext or reqid fields do not abort.
        try {
            MsgId = 0;
            JSONObject json = new JSONObject(content);
            title = json.optString("title");
            msg = json.optString("msg");
            ext = json.optString("ext");
            String strNotifyId = json.optString("notify_id");
            reqid = json.optString("reqid", "");
            // Example: notify_id "42" gives 42; "abc" fails parseInt and is mapped through
            // Crypto.getUniqueInteger; a missing or empty notify_id keeps 0.
            if (!TextUtils.isEmpty(strNotifyId)) {
                try {
                    MsgId = Integer.parseInt(strNotifyId);
                } catch (Exception e) {
                    PushLog.e(TAG, "parseInt exception:" + e.toString());
                    MsgId = Crypto.getUniqueInteger(strNotifyId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.e(TAG, "parse huawei push message error:" + e.toString());
            return;
        }

        PushLog.d(TAG, "title=" + title);
        PushLog.d(TAG, "msg=" + msg);
        PushLog.d(TAG, "ext=" + ext);
        PushLog.d(TAG, "notifyid=" + MsgId);
        PushLog.d(TAG, "reqid=" + reqid);

        NotifyMessageImpl notifyMessage = new NotifyMessageImpl(title, msg, ext, MsgId, reqid, "huawei");
        String messageJson;
        try {
            messageJson = notifyMessage.writeToJsonString();
        } catch (Exception e) {
            PushLog.e(TAG, "writeToJsonString exception:" + e);
            e.printStackTrace();
            return;
        }

        Intent intent = PushClientReceiver.createMessageIntent();
        intent.putExtra("message", messageJson);
        // lasttime is in whole seconds, so 12345678 ms becomes 12345.
        long ts = System.currentTimeMillis() / 1000;
        intent.putExtra("lasttime", ts);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        PushLog.d(TAG, "handleMessage, sendBroadcast");
        context.sendBroadcast(intent);
    }

    /**
     * 广播发送regid.
     */
    private void broadcastRegid(Context context, String regid) {
        // The token travels under the "devid" extra of the new-ID intent and, like messages, is
        // delivered only inside this package.
        Intent intent = PushClientReceiver.createNewIDIntent();
        intent.putExtra("devid", regid);
        intent.setPackage(context.getPackageName());
        PushLog.d(TAG, "broadcast regid:" + regid);
        context.sendBroadcast(intent);
    }

}
