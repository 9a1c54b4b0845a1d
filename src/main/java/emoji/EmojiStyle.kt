package emoji

import android.graphics.ColorFilter

/**
 * How emoji pictures are drawn in a text: tinted by colorFilter, or as they are when it is null.
 */
class EmojiStyle(val colorFilter: ColorFilter?)
