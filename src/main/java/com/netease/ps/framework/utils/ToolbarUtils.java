/*
 * Sets one enabled state on a toolbar, on its children and their children, and on its menu items.
 */
package com.netease.ps.framework.utils;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar chores.
 */
public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    /** Enables or disables the toolbar's buttons and menu items together. */
    public static void setEnabled(Toolbar toolbar, boolean enabled) {
        toolbar.setEnabled(enabled);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            child.setEnabled(enabled);
            // Only one level of nesting is walked, so a view inside a group inside a child keeps
            // its old state.
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                for (int j = 0; j < group.getChildCount(); j++) {
                    group.getChildAt(j).setEnabled(enabled);
                }
            }
        }
        Menu menu = toolbar.getMenu();
        // Menu items are set here too, which also reaches items in the overflow that are not child
        // views.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(enabled);
        }
    }
}
