/*
 * Captures an action and its tip when built and delivers them to detector.listener when run. Each
 * posted tip therefore arrives as it was, even if the engine has moved on, and a missing listener
 * drops it.
 */
package ke;

import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;

/**
 * Hands the engine's tip for an action to the screen on the main thread.
 */
public class StateTipRunnable implements Runnable {
    private final AliveDetector detector;
    private final ActionType actionType;
    private final String tip;

    public StateTipRunnable(AliveDetector detector, ActionType actionType, String tip) {
        this.detector = detector;
        this.actionType = actionType;
        this.tip = tip;
    }

    @Override
    public void run() {
        if (detector.listener != null) {
            detector.listener.onStateTipChanged(actionType, tip);
        }
    }
}
