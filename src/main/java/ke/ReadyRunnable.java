/*
 * Carries the engine-start result to the screen's listener. The listener is looked up when run
 * rather than when built, and without one the result is dropped.
 */
package ke;

import com.netease.nis.alivedetected.AliveDetector;

/**
 * Tells the screen, on the main thread, whether the engine started.
 */
public class ReadyRunnable implements Runnable {
    private final AliveDetector detector;
    private final boolean success;

    public ReadyRunnable(AliveDetector detector, boolean success) {
        this.detector = detector;
        this.success = success;
    }

    @Override
    public void run() {
        if (detector.listener != null) {
            detector.listener.onReady(success);
        }
    }
}
