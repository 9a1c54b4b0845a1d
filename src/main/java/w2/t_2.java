/*
 * A Runnable posted for the detector's passed event: when it runs it gives the detector's listener
 * ACTION_PASSED and that action's tip text, and does nothing if no listener is set.
 */
package w2;

import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;

/**
 * (The detector's event runnable under its shrunk name.) Posted when the engine passed every
 * action: the screen shows the pass tip. step is the SDK's step number of this event (1).
 */
public class t_2 implements Runnable {
    private final AliveDetector detector;
    public final int step;

    public t_2(AliveDetector detector, int step) {
        this.detector = detector;
        this.step = step;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, not when it is posted, so a listener
        // cleared in between gets nothing.
        if (detector.listener != null) {
            detector.listener.onStateTipChanged(ActionType.ACTION_PASSED, ActionType.ACTION_PASSED.getActionTip());
        }
    }
}
