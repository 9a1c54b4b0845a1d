package com.sina.weibo.sdk.common;

/**
 * STAND-IN for the Weibo SDK's share error (the Weibo SDK is not served).
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
