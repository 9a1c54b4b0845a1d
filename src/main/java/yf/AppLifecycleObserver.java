/*
 * Forwards the observed owner's onStart to resumeVisit and its onStop to pauseVisit on the web
 * activity, so the visit clock runs only between those two events; the other lifecycle events keep
 * DefaultLifecycleObserver's empty defaults.
 */
package yf;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.netease.uu.activity.WebViewActivity;

/**
 * Counts a web page's visit only while the app is in the front: the app going to the background
 * pauses the page's visit time, coming back resumes it.
 */
public class AppLifecycleObserver implements DefaultLifecycleObserver {
    private final WebViewActivity activity;

    public AppLifecycleObserver(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        activity.resumeVisit();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        activity.pauseVisit();
    }
}
