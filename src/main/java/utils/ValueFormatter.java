/*
 * Joins value and unit into one string and shrinks the unit part to 60% of the text size. For "35"
 * and " %" the span covers characters 2 to 4, and an empty unit gives an empty span.
 */
package utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * A figure with its unit, the unit drawn smaller: "35" and " %" give "35 %".
 */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    public static CharSequence format(Context context, String value, String unit) {
        SpannableString text = new SpannableString(value + unit);
        text.setSpan(new RelativeSizeSpan(0.6f), value.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
