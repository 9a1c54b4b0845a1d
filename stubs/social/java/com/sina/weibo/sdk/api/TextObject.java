package com.sina.weibo.sdk.api;

/**
 * STAND-IN for the Weibo SDK's message part (the Weibo SDK is not served).
 */
public class TextObject {
    public String text;
}
