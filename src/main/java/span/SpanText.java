/*
 * toSpannable wraps the text in a new SpannableString and covers its whole length with one colour
 * span and one absolute size span, converting sizeSp to pixels from the system display metrics on
 * every call.
 */
package span;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

/**
 * A piece of text in one colour and one size (in sp), for text.SpanBuilder.
 */
public class SpanText {
    public final CharSequence text;
    public final int color;
    public final float sizeSp;

    public SpanText(CharSequence text, int color, float sizeSp) {
        this.text = text;
        this.color = color;
        this.sizeSp = sizeSp;
    }

    public SpannableString toSpannable() {
        SpannableString spannable = new SpannableString(text);
        // Rounds to the nearest pixel, e.g. 14 sp at a scaled density of 2.0 gives 28 px; the
        // metrics come from the system resources, not the app's own.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                Resources.getSystem().getDisplayMetrics()));
        // Exclusive at both ends, so text inserted later at either edge does not take these spans.
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(px), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
