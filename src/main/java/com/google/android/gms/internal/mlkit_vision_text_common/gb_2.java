package com.google.android.gms.internal.mlkit_vision_text_common;

import android.view.View;
import android.view.ViewGroup;

/**
 * View binding's child lookup (ViewBindings.findChildViewById) under the shrunk name that the
 * hand-written bindings import: the view with the id among root's descendants, or null.
 */
public final class gb_2 {
    private gb_2() {
    }

    public static View x(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
