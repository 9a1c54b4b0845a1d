package com.sina.weibo.sdk.api;

/**
 * STAND-IN for the Weibo SDK's share message (the Weibo SDK is not served).
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public MediaObject mediaObject;
}
