/*
 * Holds the views of the community picker's layout, found by id once in inflate. The root view is
 * kept private and given out by getRoot.
 */
package com.netease.uu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.uu.R;

/** The views of layout/activity_all_community (the community picker). */
public final class AllCommunityBinding {
    private final LinearLayout rootView;
    public final View statusBar;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final FrameLayout fragmentContainer;

    private AllCommunityBinding(LinearLayout rootView, View statusBar, Toolbar toolbar, TextView tvTitle, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.statusBar = statusBar;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.fragmentContainer = fragmentContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AllCommunityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches the root itself. Layout params from a
        // parent are not applied here.
        View root = inflater.inflate(R.layout.activity_all_community, null, false);
        // The cast needs the layout's root to be a LinearLayout. A view missing from the layout
        // leaves its field null.
        return new AllCommunityBinding((LinearLayout) root, root.findViewById(R.id.status_bar), root.findViewById(R.id.toolbar),
                root.findViewById(R.id.tv_title), root.findViewById(R.id.fragment_container));
    }
}
