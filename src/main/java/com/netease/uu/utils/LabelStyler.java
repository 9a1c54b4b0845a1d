/*
 * Gives label chips their look from a Label.Category. colorOf maps the category to a colour
 * resource, and style builds a rounded background and a text colour from it, filled or tinted,
 * with fixed padding. The overload with a text size sets the size first and then runs the same
 * styling; applyStyle and setStyle are other names for both.
 */
package com.netease.uu.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.model.Label;

/**
 * Styles a label chip by its label category (Label.Category): each category has its colour, the
 * text in it on a light tint of it; filled chips take the full colour with white text.
 */
public class LabelStyler {

    private LabelStyler() {
    }

    /**
     * Returns a colour resource id, not a colour; any category not listed, including unknown
     * values, gets label_other.
     */
    static int colorOf(int category) {
        switch (category) {
            case Label.Category.MANUFACTURE:
                return R.color.label_manufacture;
            case Label.Category.GAME_TYPE:
                return R.color.label_game_type;
            case Label.Category.GAME_SERVER_REGION:
                return R.color.label_server_region;
            case Label.Category.PLAY_TYPE:
                return R.color.label_play_type;
            case Label.Category.FREE_TYPE:
                return R.color.label_free_type;
            default:
                return R.color.label_other;
        }
    }

    public static void style(TextView view, float textSizeSp, int category, boolean filled) {
        // The size is in sp, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        style(view, category, filled);
    }

    public static void style(TextView view, int category, boolean filled) {
        int color = ContextCompat.getColor(view.getContext(), colorOf(category));
        GradientDrawable background = new GradientDrawable();
        // A new drawable is made on each call, so chips never share a background that another
        // chip's colour would change.
        background.setCornerRadius(ScreenUtils.dpToPx(view.getContext(), 2));
        if (filled) {
            background.setColor(color);
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        } else {
            // Alpha 0x1F is 31 of 255, about 12%, so an unfilled chip gets a pale tint of the
            // category colour, with text in the full colour.
            background.setColor(ColorStateList.valueOf(color).withAlpha(0x1F));
            view.setTextColor(color);
        }
        int padding = ScreenUtils.dpToPx(view.getContext(), 4);
        // The sides get 4dp and the top and bottom a quarter of that; where 4dp is 12px, this
        // gives 12px and 3px.
        view.setPadding(padding, padding / 4, padding, padding / 4);
        view.setBackground(background);
    }

    // The same under the other names that callers use.
    public static void applyStyle(TextView view, float textSizeSp, int category, boolean filled) { style(view, textSizeSp, category, filled); }

    public static void applyStyle(TextView view, int category, boolean filled) { style(view, category, filled); }

    public static void setStyle(TextView view, float textSizeSp, int category, boolean filled) { style(view, textSizeSp, category, filled); }
}
