/*
 * Timer callback for an overlong check; TimerTask runs on the Timer's own thread, which is why the
 * listener call is posted to mainHandler.
 */
package ke;

import com.netease.nis.alivedetected.AliveDetector;

import java.util.TimerTask;

/**
 * Runs when a check takes longer than its time-out: the check stops (reporting no unfinished
 * action) and the screen hears onOverTime.
 */
public class TimeoutTask extends TimerTask {
    private final AliveDetector detector;

    public TimeoutTask(AliveDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        // The flag goes up before stopDetect, so stopDetect already sees the check as timed out.
        AliveDetector.setTimedOut(detector, true);
        detector.stopDetect();
        AliveDetector.mainHandler.post(() -> {
            if (detector.listener != null) {
                detector.listener.onOverTime();
            }
        });
    }
}
