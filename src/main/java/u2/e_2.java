/*
 * Captures an error's code and message when created and hands them to the detector's listener only
 * when run. The listener is read at that moment, so one cleared in between is skipped, and a null
 * static mToken goes out as an empty string.
 */
package u2;

import com.netease.nis.alivedetected.AliveDetector;

/**
 * (The detector's error runnable under its shrunk name.) Tells the screen, on the main thread,
 * that the check failed with an error. step is the SDK's step number of this event (1).
 */
public class e_2 implements Runnable {
    private final AliveDetector detector;
    private final int errorCode;
    private final String errorMsg;
    public final int step;

    public e_2(AliveDetector detector, int errorCode, String errorMsg, int step) {
        this.detector = detector;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.step = step;
    }

    @Override
    public void run() {
        if (detector.listener != null) {
            detector.listener.onError(errorCode, errorMsg, AliveDetector.mToken == null ? "" : AliveDetector.mToken);
        }
    }
}
