package com.tencent.tauth;

/**
 * STAND-IN for the QQ SDK's result listener (the QQ SDK is not served): how a QQ share ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
