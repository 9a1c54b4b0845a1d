/*
 * Holds the detector and a step number. When run, it calls the listener's onCheck so the screen
 * can show the check in progress.
 */
package androidx.compose.ui.platform;

import com.netease.nis.alivedetected.AliveDetector;

/**
 * (The detector's event runnable under its shrunk name; it is no Compose class.) Posted when the
 * engine passed every action and the pictures go to the service for its verdict: the screen shows
 * that the check is under way. step is the SDK's step number of this event (5).
 */
public class p_2 implements Runnable {
    private final AliveDetector detector;
    public final int step;

    public p_2(AliveDetector detector, int step) {
        this.detector = detector;
        this.step = step;
    }

    @Override
    public void run() {
        // With no listener set, the event is dropped and nothing is shown.
        if (detector.listener != null) {
            detector.listener.onCheck();
        }
    }
}
