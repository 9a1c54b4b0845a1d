/*
 * Turns one piece of text into a SpannableString carrying its colour and, when set, a style and a
 * click handler. The setters only record settings, and toSpannable() builds a fresh
 * SpannableString on each call, so one instance can be reused and later settings show only in
 * later results.
 */
package ui.text.rich.span;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * A piece of text in one colour, optionally in a style (Typeface.BOLD...) and clickable.
 */
public class ColorTextSpan implements RichSpan {
    private final CharSequence text;
    private final int color;
    private int style = Typeface.NORMAL;
    private View.OnClickListener onClick;

    public ColorTextSpan(CharSequence text, int color) {
        // A null text is stored as empty so toSpannable() can take its length.
        this.text = text == null ? "" : text;
        this.color = color;
    }

    public ColorTextSpan setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * The text then answers taps (its TextView needs a LinkMovementMethod).
     */
    public ColorTextSpan setOnClickListener(View.OnClickListener onClick) {
        this.onClick = onClick;
        return this;
    }

    @Override
    public CharSequence toSpannable() {
        SpannableString spannable = new SpannableString(text);
        int end = text.length();
        spannable.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With the default NORMAL style, only the colour span is added.
        if (style != Typeface.NORMAL) {
            spannable.setSpan(new StyleSpan(style), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (onClick != null) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClick.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // ClickableSpan's default would recolour the text to the link colour and
                    // underline it; overriding without calling super keeps the span's own colour
                    // and adds no underline.
                    paint.setColor(color);
                }
            }, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
