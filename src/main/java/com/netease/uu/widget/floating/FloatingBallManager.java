/*
 * Holds one FloatingMagnetView and the application's window manager. setView must come first,
 * because show and dismiss do nothing while no view is set.
 */
package com.netease.uu.widget.floating;

import android.content.Context;
import android.view.WindowManager;

/**
 * Shows one floating ball (a FloatingMagnetView) over other apps through the window manager.
 */
public class FloatingBallManager {
    private FloatingMagnetView view;
    private WindowManager windowManager;

    public void setView(Context context, FloatingMagnetView view) {
        this.view = view;
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public FloatingMagnetView getView() {
        return view;
    }

    /** Adds the ball, unless it shows already or the user dismissed it. */
    public void show() {
        // mAttached is the view's own flag; checking it keeps the ball from being added to the
        // window manager twice.
        if (view != null && !view.mAttached) {
            view.attach(windowManager);
        }
    }

    public void dismiss() {
        if (view != null) {
            view.dismiss(false);
        }
    }
}
