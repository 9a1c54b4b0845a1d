/*
 * Returns either the text unchanged or a spannable whose first character is replaced by the icon.
 */
package helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * A text with a small icon before it (as an image span), for buttons.
 */
public class IconTextUtils {

    private IconTextUtils() {
    }

    /**
     * The text as it is when drawableRes is 0.
     */
    public static CharSequence withIcon(Context context, CharSequence text, int drawableRes) {
        if (drawableRes == 0) {
            return text;
        }
        Drawable icon = ContextCompat.getDrawable(context, drawableRes);
        // A resource that does not resolve to a drawable also gives the plain text.
        if (icon == null) {
            return text;
        }
        // 12 dp in pixels: on a density of 3 the icon is 36 by 36.
        int size = (int) (context.getResources().getDisplayMetrics().density * 12);
        icon.setBounds(0, 0, size, size);
        // Two spaces: the span covers only the first, and the second keeps a gap between the icon
        // and the text.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ").append(text);
        // The icon sits on the text's baseline.
        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
