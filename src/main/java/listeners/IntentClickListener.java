/*
 * Binds one activity and one intent at construction, and every tap hands both to
 * ActivityUtils.startActivity, so the same intent object is started on each tap.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.ActivityUtils;

/**
 * A tap starts the given intent from the activity (nothing happens when nothing handles it).
 */
public class IntentClickListener extends ViewClickListener {
    /**
     * Held for as long as the view keeps this listener.
     */
    private final Activity activity;
    private final Intent intent;

    public IntentClickListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected void onViewClick(View v) {
        ActivityUtils.startActivity(activity, intent);
    }
}
