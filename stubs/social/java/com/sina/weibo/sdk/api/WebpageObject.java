package com.sina.weibo.sdk.api;

/**
 * STAND-IN for the Weibo SDK's web page message part (the Weibo SDK is not served).
 */
public class WebpageObject extends MediaObject {
}
