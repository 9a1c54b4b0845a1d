/*
 * Static pass-through to the observer's own removal method. The observer must still be alive,
 * since the platform throws IllegalStateException otherwise.
 */
package app.lib.framework.ui.compat;

import android.view.ViewTreeObserver;

/**
 * Removes a global layout listener (the platform's method for it).
 */
public class ViewTreeObserverCompat {
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
