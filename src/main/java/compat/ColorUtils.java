/*
 * Static wrappers over ContextCompat, so callers get the same colour and drawable lookup on every
 * API level; the protected constructor lets ColorResolver subclass it.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colours and drawables of the app's resources, read through the compat library.
 */
public class ColorUtils {

    protected ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    /**
     * color with its alpha replaced by alpha (0 to 255).
     */
    public static int applyAlpha(int alpha, int color) {
        // The top byte is replaced and the low 24 bits are kept: alpha 0x80 on 0xFF112233 gives
        // 0x80112233.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Nested only for grouping; it holds no state.
     */
    public static final class DrawableHelper {

        private DrawableHelper() {
        }

        public static Drawable getDrawable(Context context, int drawableRes) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }
}
