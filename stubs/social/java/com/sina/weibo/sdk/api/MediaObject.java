package com.sina.weibo.sdk.api;

/**
 * STAND-IN for the Weibo SDK's message part (the Weibo SDK is not served).
 */
public class MediaObject {
    public String title;
    public String actionUrl;
    public byte[] thumbData;
}
