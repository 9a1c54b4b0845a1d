/*
 * Wraps a bitmap in a BitmapDrawable sized to the given width and height and attaches it as an
 * ImageSpan over a short placeholder text, so the picture replaces that text when drawn. The
 * shorter constructors fill in defaults: the bitmap's own size with bottom alignment, and a single
 * space as the text.
 */
package ui.text.rich.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * A picture in a text (a badge, an emoji), at its own size or the given one, aligned to the
 * text's baseline or bottom (DynamicDrawableSpan.ALIGN_*; 2 centres it on the line).
 */
public class ImageTextSpan implements RichSpan {
    private final Context context;
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final int align;
    private final String text;

    public ImageTextSpan(Context context, Bitmap bitmap) {
        // The bitmap's pixel size becomes the drawable's bounds, so the picture is drawn at that
        // many pixels whatever the screen density.
        this(context, bitmap, bitmap.getWidth(), bitmap.getHeight(), DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public ImageTextSpan(Context context, Bitmap bitmap, int width, int height, int align) {
        this(context, bitmap, width, height, align, " ");
    }

    /**
     * text is what the picture stands for in the text (an emoji's code), kept under it.
     */
    public ImageTextSpan(Context context, Bitmap bitmap, int width, int height, int align, String text) {
        this.context = context;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.align = align;
        this.text = text;
    }

    @Override
    public CharSequence toSpannable() {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds set the drawn size; without them the drawable has empty bounds and the ImageSpan
        // would reserve no width.
        drawable.setBounds(0, 0, width, height);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ImageSpan(drawable, align), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
