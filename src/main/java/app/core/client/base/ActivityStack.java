/*
 * Tracks live activities, adding each one when it is created and removing it when it is destroyed,
 * so the list stays in creation order. Every read and write locks the list, and callers only ever
 * get copies, so they can iterate while activities come and go. clear empties the list at once and
 * finishes the activities afterwards, so their later destroy callbacks find nothing to remove.
 */
package app.core.client.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's created and not yet destroyed activities, oldest first. UUApplication registers it
 * for the activity lifecycle.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    /** The apps trusted to open the server's web links (the web pages' list). */
    public static final java.util.Set<String> allowedPackages = com.netease.uu.core.AppConstants.TRUSTED_PACKAGES;


    /**
     * A single shared instance; instance() and getInstance() both return it.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack instance() {
        return INSTANCE;
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * The live activities as a stack, the top one last.
     */
    public java.util.Stack<Activity> getActivityStack() {
        // Built from a copy, so pushing to or popping this stack does not change what is tracked.
        java.util.Stack<Activity> stack = new java.util.Stack<>();
        stack.addAll(getActivities());
        return stack;
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            // The last entry is the newest, so "top" here means most recently created.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * The live activities, oldest first.
     */
    public List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public void clear() {
        List<Activity> finishing;
        synchronized (activities) {
            // The snapshot is taken and the list emptied under the lock. finish is then called
            // outside the lock, so no activity code runs while the lock is held.
            finishing = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : finishing) {
            // Activities that are already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
