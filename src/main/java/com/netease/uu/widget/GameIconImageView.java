/*
 * Rounded image view with a fixed look: the two shorter constructors pass through to the
 * three-argument one, which removes the border, applies the game-icon corner radius dimension and
 * crops the image to fill the view.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.uu.R;

public class GameIconImageView extends RoundedImageView {
    public GameIconImageView(Context context) {
        this(context, null);
    }

    public GameIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The border is cleared in both colour and width, so only the rounded corners shape the
        // image.
        setBorderColor(Color.TRANSPARENT);
        setBorderWidth(0f);
        setCornerRadiusDimen(R.dimen.game_icon_corner_radius);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
