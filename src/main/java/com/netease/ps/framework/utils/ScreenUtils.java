/*
 * Converts density-independent sizes to pixels and reads the screen and bar sizes, each from the
 * given context's resources and theme, so contexts with different configurations can give
 * different numbers. The short-named methods at the end only forward to the first ones.
 */
package com.netease.ps.framework.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Density and screen measures: dp to pixels, the screen's size, the status and tool bars.
 */
public class ScreenUtils {

    protected ScreenUtils() {
    }

    /**
     * dp in pixels at the context's density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the density: at density 2.75, 10dp is 27.5, which
        // Math.round makes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system defines no such dimen, which makes the result 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The theme's action bar height (actionBarSize), 0 where the theme sets none.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows attribute references to the final value; false means the theme has
        // no actionBarSize.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data,
                    context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    // The same under the other names that callers use.
    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dp(Context context, float dp) { return dpToPx(context, dp); }

    public static int toPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int screenWidth(Context context) { return getScreenWidth(context); }
}
