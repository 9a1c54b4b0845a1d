/*
 * Loops on its own thread, running one probeRound per second while tester.running stays true. Each
 * round's result is posted to the main thread through HandlerUtils.
 */
package ci;

import com.netease.uu.task.SpeedTester;
import com.netease.uu.utils.HandlerUtils;

import java.util.List;

/**
 * The thread that runs a SpeedTester's endpoint rounds one second apart while the tester is
 * running, handing each round (or the error that ends the test) to its listener on the main
 * thread.
 */
public class SpeedTestWriter extends Thread {
    public static final long ROUND_INTERVAL_MS = 1000;
    private final SpeedTester tester;

    public SpeedTestWriter(SpeedTester tester, String name) {
        super(name);
        this.tester = tester;
    }

    @Override
    public void run() {
        while (tester.running) {
            try {
                List<SpeedTester.Sample> round = tester.probeRound();
                // A round that finishes after the tester has stopped is dropped rather than
                // delivered.
                if (!tester.running) return;
                // Read once into a local, so the posted lambda uses the listener present now even
                // if the field changes later.
                SpeedTester.SpeedTestListener listener = tester.listener;
                if (listener != null) HandlerUtils.post(() -> listener.onResult(round));
                Thread.sleep(ROUND_INTERVAL_MS);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the thread without an error callback and
                // leaves running as it is.
                return;
            } catch (Exception e) {
                // Any other exception stops the test: running becomes false and the listener gets
                // the error once.
                tester.running = false;
                SpeedTester.SpeedTestListener listener = tester.listener;
                if (listener != null) HandlerUtils.post(() -> listener.onError(e));
                return;
            }
        }
    }
}
