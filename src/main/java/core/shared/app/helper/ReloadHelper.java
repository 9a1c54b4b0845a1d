/*
 * Attaches a lifecycle observer to one activity; the observer counts resumes and removes itself on
 * destroy.
 */
package core.shared.app.helper;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs reload each time the screen comes back to the front (not when it first shows).
 */
public class ReloadHelper {
    public static void watch(Activity activity, Runnable reload) {
        // Activities that are not LifecycleOwners are ignored silently, and reload never runs for
        // them.
        if (!(activity instanceof LifecycleOwner)) return;
        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            private boolean shown;

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The first ON_RESUME only sets shown: resume, pause, resume runs reload once,
                    // on the second resume.
                    if (shown) reload.run();
                    shown = true;
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing the observer on destroy keeps the lifecycle from holding reload
                    // after the screen is gone.
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
