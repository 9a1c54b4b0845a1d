/*
 * A read-only view of a push message. The fields are protected and have only getters, so they are
 * set by subclasses or by code in the same package; toString prints every field for logging.
 */
package com.netease.push.utils;

/**
 * A push message to show: its title, text, the app's extra data (ext), the notification id, the
 * request id and the push platform that delivered it.
 */
public class NotifyMessage {
    protected String mTitle;
    protected String mMsg;
    protected String mExt;
    /**
     * Defaults to 0 until a subclass or same-package code sets it.
     */
    protected int mNotifyId;
    protected String mReqId;
    protected String mPlatform;

    public String getTitle() {
        return mTitle;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getExt() {
        return mExt;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    public String getReqId() {
        return mReqId;
    }

    public String getPlatform() {
        return mPlatform;
    }

    @Override
    public String toString() {
        return "NotifyMessage{title=" + mTitle + ", msg=" + mMsg + ", ext=" + mExt + ", notifyId=" + mNotifyId
                + ", reqId=" + mReqId + ", platform=" + mPlatform + "}";
    }
}
