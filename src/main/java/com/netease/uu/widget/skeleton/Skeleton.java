/*
 * The only entry point: bind returns a fresh ViewSkeletonScreen.Builder for the view, and the
 * builder's show builds the screen and displays it at once.
 */
package com.netease.uu.widget.skeleton;

import android.view.View;

/**
 * Placeholder shapes over a screen while its content loads: Skeleton.bind(root) names the view to
 * cover, load(layout) the placeholder layout, color and duration its shimmer; show() puts it up.
 */
public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
