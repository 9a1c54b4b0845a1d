package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

/**
 * STAND-IN for the Weibo SDK's share result callback (the Weibo SDK is not served).
 */
public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
