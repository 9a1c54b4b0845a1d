/*
 * The result depends on text alone: null becomes "", and anything else, such as "Nice post", comes
 * back unchanged.
 */
package lib.framework.app.helper;

import android.content.Context;

/**
 * Prepares the community's texts (post titles, comments, replies) for display in the message
 * centre. They are what users wrote and are shown as written; a missing text reads as empty.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static String localize(Context context, String text) {
        return text == null ? "" : text;
    }
}
