/*
 * Gives the app's dialogs one theme and lets several parties watch the show. The constructor
 * installs a single platform listener that calls everything in showListeners, and
 * setOnShowListener adds to that list instead of replacing it.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.uu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's dialogs: the app's dialog theme, and any number of show listeners
 * (showListeners, each told when the dialog shows).
 */
public class BaseDialog extends AppCompatDialog {
    /** Told how a dialog ended: true for its positive choice. */
    public interface StateListener {
        void onStateChanged(boolean state);
    }

    /** A yes/no answer handed on. */
    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * listeners, items and onShowListeners are the same object as this list, so an add through any
     * of them reaches the same dispatch.
     */
    public final List<DialogInterface.OnShowListener> showListeners = new ArrayList<>();

    /** showListeners under the names that the login screen and the profile prompt use. */
    public final List<DialogInterface.OnShowListener> listeners = showListeners;
    public final List<DialogInterface.OnShowListener> items = showListeners;
    public final List<DialogInterface.OnShowListener> onShowListeners = showListeners;

    public BaseDialog(Context context) {
        this(context, R.style.Widget_AppTheme_Dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        super.setOnShowListener(dialog -> {
            // Iterates a copy, so a listener may add or remove entries while it runs without
            // breaking the loop.
            for (DialogInterface.OnShowListener listener : new ArrayList<>(showListeners)) {
                listener.onShow(dialog);
            }
        });
    }

    /** Adds the listener to showListeners rather than replacing the others. */
    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // A null listener, or one already present, is ignored; this method offers no way to remove
        // a listener.
        if (listener != null && !showListeners.contains(listener)) {
            showListeners.add(listener);
        }
    }
}
