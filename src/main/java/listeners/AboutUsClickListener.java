/*
 * The count lives in the activity's fields rather than in this listener, so all listeners on one
 * activity share a single run of taps.
 */
package listeners;

import android.os.SystemClock;
import android.view.View;

import com.netease.uu.activity.AboutUsActivity;
import com.netease.uu.activity.LogExportActivity;

/**
 * Taps on the about screen's app icon: TAPS taps in a row, each within INTERVAL ms of the one
 * before, open the log export (support asks users for their game logs this way). The count lives
 * in the activity (clickCount, lastClickTime).
 */
public class AboutUsClickListener implements View.OnClickListener {
    public static final int TAPS = 5;
    public static final long INTERVAL = 1500;

    private final AboutUsActivity activity;
    private final int start;

    /** start is the count to go back to when the taps stop or the export opens. */
    public AboutUsClickListener(AboutUsActivity activity, int start) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime keeps counting through wall-clock changes, so adjusting the clock cannot
        // break or fake a run.
        long now = SystemClock.elapsedRealtime();
        // A gap of more than 1500 ms resets the count to start before this tap is added, so this
        // tap begins a new run.
        if (now - activity.lastClickTime > INTERVAL) {
            activity.clickCount = start;
        }
        activity.lastClickTime = now;
        activity.clickCount++;
        // With start 0, five quick taps count 1 through 5 and the fifth opens the export; with
        // start 2, three taps are enough.
        if (activity.clickCount >= TAPS) {
            activity.clickCount = start;
            LogExportActivity.start(activity);
        }
    }
}
