/*
 * Starts the emoji manager, parses the text into pictures, appends the result to the given builder
 * and reports the built whole.
 */
package helper;

import android.content.Context;

import text.RichTextBuilder;
import utils.EmojiManager;

/**
 * Builds a text whose emoji codes show as their pictures, after what a RichTextBuilder already
 * holds (a reply's "Reply X: " prefix...).
 */
public final class EmojiUtils {

    /**
     * Told the built text; hasEmoji is true when the emoji pass ran over it.
     */
    public interface OnTextBuiltListener {
        void onTextBuilt(CharSequence text);

        /**
         * Implementers may override only the one-argument form; the two-argument one then forwards
         * and drops the flag.
         */
        default void onTextBuilt(CharSequence text, boolean hasEmoji) {
            onTextBuilt(text);
        }
    }

    private EmojiUtils() {
    }

    public static void buildEmojiText(Context context, RichTextBuilder builder, String text, int width, int height,
                                      int align, OnTextBuiltListener listener) {
        EmojiManager.init();
        // The builder is appended to only in the callback, so the listener hears nothing until
        // parsing delivers.
        EmojiManager.parseEmoji(context, null, text, width, height, align, parsed -> {
            builder.append(parsed);
            listener.onTextBuilt(builder.build(), true);
            // The callback is a Kotlin function returning Unit, so Java must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
    }
}
