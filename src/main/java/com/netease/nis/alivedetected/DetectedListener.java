package com.netease.nis.alivedetected;

/**
 * What the screen of a liveness check hears from AliveDetector, on the main thread.
 */
public interface DetectedListener {
    /** The engine is ready (or failed to start). */
    void onReady(boolean isReady);

    /** The actions that the user is asked for, in order. */
    void onActionCommands(ActionType[] commands);

    /** The tip for the current action changed. */
    void onStateTipChanged(ActionType action, String tip);

    /** All actions are done and the service checks the result. */
    void onCheck();

    /** The service's verdict, with the check's token. */
    void onPassed(boolean passed, String token);

    /** The check failed; token is the check's token, empty before the service gave one. */
    void onError(int errorCode, String msg, String token);

    /** The check ran past its time-out. */
    void onOverTime();
}
