/*
 * Re-exports the app's generated styleable array and its attribute indexes, so the share module's
 * rounded image view can read its corner radii without importing the app's R class.
 */
package com.netease.ps.share;

import com.netease.uu.R;

/**
 * The share module's resource ids, which the app's resources hold (its custom views' attributes).
 */
public final class ShareResourceIds {
    /**
     * This is the same array instance as the R field, since Java assigns the reference, so the
     * indexes below are positions in it.
     */
    public static final int[] RoundedImageView = R.styleable.RoundedImageView;
    public static final int RoundedImageView_corner_radius = R.styleable.RoundedImageView_corner_radius;
    public static final int RoundedImageView_top_left_corner_radius = R.styleable.RoundedImageView_top_left_corner_radius;
    public static final int RoundedImageView_top_right_corner_radius = R.styleable.RoundedImageView_top_right_corner_radius;
    public static final int RoundedImageView_bottom_left_corner_radius = R.styleable.RoundedImageView_bottom_left_corner_radius;
    public static final int RoundedImageView_bottom_right_corner_radius = R.styleable.RoundedImageView_bottom_right_corner_radius;

    private ShareResourceIds() {
    }
}
