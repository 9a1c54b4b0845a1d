/*
 * Collects text in one SpannableStringBuilder, turning each RichSpan into its spannable form as it
 * is appended; build() hands out a copy, so later appends don't change a text already returned.
 */
package text;

import android.text.SpannableStringBuilder;

import ui.text.rich.span.RichSpan;

/**
 * Joins plain text and styled pieces (ui.text.rich.span) into one text, in order.
 */
public class RichTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public RichTextBuilder() {
    }

    public RichTextBuilder(CharSequence start) {
        append(start);
    }

    public RichTextBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public RichTextBuilder appendSpan(RichSpan span) {
        // toSpannable() runs now, so later changes to the span are not seen.
        builder.append(span.toSpannable());
        return this;
    }

    public SpannableStringBuilder build() {
        return new SpannableStringBuilder(builder);
    }
}
