/*
 * Shows a rating prompt at most once per occasion id. run() reads the ids already prompted from
 * shared preferences and returns early for a finishing activity, a repeated id or an occasion
 * older than MAX_AGE. Otherwise it records the id and shows a dialog whose positive button opens
 * the app's store page. It must run on the main thread, since it shows a dialog.
 */
package score;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.utils.AppPrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Invites the user to rate the app in the store, once per occasion (id): the home screen runs it
 * when it is in front (event.ScoreEvent). An occasion older than a day is let go.
 */
public class ScoreCheckTask implements Runnable {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long MAX_AGE = 24 * 3600_000L;

    private final Activity activity;
    private final String id;
    private final long time;

    public ScoreCheckTask(Activity activity, String id, long time) {
        this.activity = activity;
        this.id = id;
        this.time = time;
    }

    @Override
    public void run() {
        // The stored set is copied before adding because the set that getStringSet returns must
        // not be modified in place.
        Set<String> prompted = new HashSet<>(AppPrefs.getPrefs().getStringSet("score_prompted_ids", new HashSet<>()));
        if (activity.isFinishing() || prompted.contains(id) || System.currentTimeMillis() - time > MAX_AGE) {
            return;
        }
        // The id is saved before the dialog shows, so dismissing it with "later" still counts, and
        // that id is never offered again.
        prompted.add(id);
        AppPrefs.getPrefs().edit().putStringSet("score_prompted_ids", prompted).apply();
        new UUAlertDialog(activity).setMessage(R.string.score_prompt)
                .setPositiveButton(R.string.score_now, new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        IntentUtils.startActivity(activity, new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.score_later, null)
                .show();
    }
}
