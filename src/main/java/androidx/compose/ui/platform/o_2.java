/*
 * Holds the detector and a step number. When run, it tells the detector's listener that the check
 * passed, with the detector's static token.
 */
package androidx.compose.ui.platform;

import com.netease.nis.alivedetected.AliveDetector;

/**
 * (The detector's event runnable under its shrunk name; it is no Compose class.) Posted when the
 * engine passed every action and the service asks for no upload: the check has passed.
 * step is the SDK's step number of this event (3).
 */
public class o_2 implements Runnable {
    private final AliveDetector detector;
    public final int step;

    public o_2(AliveDetector detector, int step) {
        this.detector = detector;
        this.step = step;
    }

    @Override
    public void run() {
        // With no listener set, the event is dropped. onPassed always gets true here.
        if (detector.listener != null) {
            detector.listener.onPassed(true, AliveDetector.mToken);
        }
    }
}
