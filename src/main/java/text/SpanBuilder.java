/*
 * Does the same job as RichTextBuilder for span.SpanText pieces: each piece is converted with
 * toSpannable() when appended, appends chain, and build() returns a fresh copy, so the builder can
 * keep growing without changing earlier results.
 */
package text;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import span.SpanText;

/**
 * Joins plain and styled pieces (span.SpanText) into one Spannable, starting from the given text
 * (none when null).
 */
public class SpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder(CharSequence start) {
        if (start != null) {
            builder.append(start);
        }
    }

    public SpanBuilder append(SpanText piece) {
        builder.append(piece.toSpannable());
        return this;
    }

    public SpanBuilder append(CharSequence piece) {
        builder.append(piece);
        return this;
    }

    public Spannable build() {
        return new SpannableStringBuilder(builder);
    }
}
