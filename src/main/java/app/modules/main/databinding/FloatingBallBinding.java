/*
 * Plain holder for the ball's views: the clip-layout root, the icon, the left and right images,
 * and an inner clip container. getRoot returns the root unchanged.
 */
package app.modules.main.databinding;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.uu.widget.CustomClipLinearLayout;

/**
 * View binding of layout_u_zone_floating (the U-Zone boost ball).
 */
public final class FloatingBallBinding {
    public final CustomClipLinearLayout rootView;
    public final AppCompatImageView icon;
    public final AppCompatImageView left;
    public final AppCompatImageView right;
    public final CustomClipLinearLayout container;

    /**
     * No lookup happens here, so the builder must supply views from one inflated layout, and
     * nothing checks them for null.
     */
    public FloatingBallBinding(CustomClipLinearLayout rootView, AppCompatImageView icon, AppCompatImageView left,
                               AppCompatImageView right, CustomClipLinearLayout container) {
        this.rootView = rootView;
        this.icon = icon;
        this.left = left;
        this.right = right;
        this.container = container;
    }

    public CustomClipLinearLayout getRoot() {
        return rootView;
    }
}
