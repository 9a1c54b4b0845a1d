/*
 * ConfigCallback calls onPassed with the reply's isPassed value, and onError with either the
 * service's own code or 2 for an unreadable reply.
 */
package ke;

import com.netease.nis.alivedetected.entity.GetConfigResponse;

import sdk.nis.alive.detect.DetectedEventCallback;

/**
 * The detector's side of a check: the preview's events, the service's configuration and its
 * verdict, and errors.
 */
public interface DetectorCallback extends DetectedEventCallback {
    void onError(int errorCode, String errMsg);

    void onGetConfigSuccess(String newToken, String actionSequence, boolean gray, boolean requestUpload,
                            String hdActions, GetConfigResponse.NosConfig nosConfig);

    void onPassed(boolean isWhite);
}
