/*
 * Holds the views of the followed-communities screen. inflate builds the layout with no parent and
 * looks up the toolbar and the tab container once, and getRoot hands back the root for the screen
 * to display.
 */
package com.netease.uu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.netease.uu.R;

/** The views of layout/activity_follow_community (the followed communities). */
public final class FollowCommunityBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final FrameLayout followTabContainer;

    private FollowCommunityBinding(LinearLayout rootView, Toolbar toolbar, FrameLayout followTabContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.followTabContainer = followTabContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FollowCommunityBinding inflate(LayoutInflater inflater) {
        // There is no parent and nothing is attached, so the caller must put getRoot() on screen
        // itself. The layout's root must be a LinearLayout, or the cast below throws.
        View root = inflater.inflate(R.layout.activity_follow_community, null, false);
        return new FollowCommunityBinding((LinearLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.follow_tab_container));
    }
}
