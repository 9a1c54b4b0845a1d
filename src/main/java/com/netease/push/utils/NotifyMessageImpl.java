/*
 * Holds a push notification's title, text, extra data, notify id, request id and platform. It
 * turns them into one flat JSON object and back, using the same six keys both ways.
 */
package com.netease.push.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A NotifyMessage as the push bridges build it and hand it to the app in JSON.
 */
public class NotifyMessageImpl extends NotifyMessage {

    public NotifyMessageImpl(String title, String msg, String ext, int notifyId, String reqId, String platform) {
        mTitle = title;
        mMsg = msg;
        mExt = ext;
        mNotifyId = notifyId;
        mReqId = reqId;
        mPlatform = platform;
    }

    /**
     * put drops a key whose value is null, so a null field comes back from readFromJsonString as
     * empty text rather than null.
     */
    public String writeToJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", mTitle);
        json.put("msg", mMsg);
        json.put("ext", mExt);
        json.put("notify_id", mNotifyId);
        json.put("reqid", mReqId);
        json.put("platform", mPlatform);
        return json.toString();
    }

    /**
     * The opt reads never throw on a missing key: missing text keys come back empty and notify_id
     * comes back as 0. Only text that is not a JSON object throws.
     */
    public static NotifyMessageImpl readFromJsonString(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        return new NotifyMessageImpl(json.optString("title"), json.optString("msg"), json.optString("ext"),
                json.optInt("notify_id"), json.optString("reqid"), json.optString("platform"));
    }
}
