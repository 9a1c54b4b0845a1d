/*
 * Receives three events: whether setup succeeded, a changed tip for an action type, and a passed
 * native check.
 */
package sdk.nis.alive.detect;

import com.netease.nis.alivedetected.ActionType;

/**
 * What the camera preview (NISCameraPreview) tells the detector about the frames that it checks.
 */
public interface DetectedEventCallback {
    void onReady(boolean success);

    void onStateTipChanged(ActionType actionType, String stateTip);

    void onNativeDetectedPassed();
}
