/*
 * Turns an HTML string into a Spannable whose links are ClickableSpans, drawn with the given
 * colour and underline setting. Clicking one starts an ACTION_VIEW intent for the link's address.
 * format and createLinkText only call buildProtocolText, and toFileUri only wraps Uri.fromFile.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.io.File;

/**
 * Agreement and protocol texts: line breaks are kept, and HTML links in the text become links in
 * the given colour that open their address.
 */
public class ProtocolTextUtils {

    public static CharSequence buildProtocolText(Context context, String text, final int linkColor,
                                                 final boolean underline) {
        // Html.fromHtml treats a newline as whitespace, so each one becomes <br> first to keep the
        // text's line breaks.
        SpannableStringBuilder result = new SpannableStringBuilder(Html.fromHtml(text.replace("\n", "<br>")));
        // Each URLSpan is swapped for a ClickableSpan over the same start and end, so the link
        // keeps its range but takes this colour and underline in place of the default link style.
        for (final URLSpan span : result.getSpans(0, result.length(), URLSpan.class)) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            // Removing the URLSpan keeps its own click handling and drawing from running alongside
            // the new span.
            result.removeSpan(span);
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                    // The widget's context need not be an activity, and starting an activity from
                    // a context that is not an activity requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        widget.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static CharSequence format(Context context, String text, int linkColor, boolean underline) {
        return buildProtocolText(context, text, linkColor, underline);
    }

    public static CharSequence createLinkText(Context context, String text, int linkColor, boolean underline) {
        return buildProtocolText(context, text, linkColor, underline);
    }

    /**
     * The file: uri of a local path.
     */
    public static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
