/*
 * Holds the emoji packages and a code-to-emoji map built from them, filled from the settings
 * (init) or from a server response (fetch). Both go through use, which replaces the two fields
 * together. parseEmoji and createEmojiText read that map and turn codes into ImageSpans holding
 * the picture from the image loader; a code whose picture cannot be had stays as plain text. Until
 * the map is set, parseEmoji leaves every code as text.
 */
package utils

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import com.netease.ps.framework.network.RequestManager
import com.netease.uu.core.UrlConfig
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.comment.EmojiInfo
import com.netease.uu.model.comment.EmojiPackage
import com.netease.uu.model.response.EmojiPackagesResponse
import com.netease.uu.utils.AppContext
import com.netease.uu.utils.AppPrefs
import com.netease.uu.utils.ImageLoader
import emoji.EmojiStyle
import requests.BaseRequest

/**
 * The emoji packages that the editors offer and the texts show: fetched from the server, kept in
 * the settings between runs. A text carries an emoji as its code ("[i:12]"), shown as its picture
 * once the picture has been loaded.
 */
object EmojiManager {
    private const val KEY = "emoji_packages"

    @JvmStatic
    var packages: List<EmojiPackage>? = null
        private set

    /** Each emoji by its code. */
    @JvmStatic
    var emojiMap: Map<String, EmojiInfo>? = null
        private set

    /**
     * Matches "[i:", a number without leading zeros, then "]": "[i:12]" matches, while "[i:0]" and
     * "[i:012]" do not.
     */
    private val CODE = Regex("\\[i:([1-9][0-9]*)]")

    /** Loads the packages kept from the last fetch, once. */
    @JvmStatic
    fun init() {
        if (packages == null) {
            // If the stored string yields null, packages stays null and a later init reads the
            // settings again.
            use(EmojiPackage.toEmojiPackage(AppPrefs.getPreferences().getString(KEY, null)))
        }
    }

    private fun use(list: List<EmojiPackage>?) {
        packages = list
        // A package with a null emojiList adds nothing. When two emojis share a code, the later
        // one in package order wins the map entry.
        emojiMap = list?.flatMap { it.emojiList ?: emptyList() }?.associateBy { it.code }
    }

    /** Asks the server for the packages (unless some are loaded and force is false) and keeps them. */
    @JvmStatic
    fun fetch(force: Boolean) {
        // An empty list counts as nothing loaded, so fetch(false) still asks the server.
        if (!force && !packages.isNullOrEmpty()) return
        RequestManager.getInstance(AppContext.getContext()).add(EmojiPackagesRequest(object : ResponseListener<EmojiPackagesResponse>() {
            override fun onSuccess(response: EmojiPackagesResponse) {
                // The response is stored before use, so that init on the next run restores these
                // same packages.
                AppPrefs.getPreferences().edit().putString(KEY, EmojiPackage.fromEmojiPackage(response.emojiPackages)).apply()
                use(response.emojiPackages)
            }
        }))
    }

    class EmojiPackagesRequest(listener: ResponseListener<EmojiPackagesResponse>) : BaseRequest<EmojiPackagesResponse>(
        Method.GET, UrlConfig.getApiUrl("/emoji/packages"), null, EmojiPackagesResponse::class.java, listener)

    /** The emoji's picture, size by size, when the image loader can have it; null otherwise. */
    private fun picture(context: Context, emoji: EmojiInfo, size: Int, style: EmojiStyle?): BitmapDrawable? {
        ImageLoader.bind(context)
        /**
         * A RuntimeException from the loader and a null bitmap both end in null, which the callers
         * treat as leaving the code as text.
         */
        val bitmap: Bitmap = try {
            ImageLoader.getInstance().loadImageSync(emoji.url)
        } catch (e: RuntimeException) {
            null
        } ?: return null
        return BitmapDrawable(context.resources, bitmap).apply {
            setBounds(0, 0, size, size)
            // The style's colour filter, when it has one, tints the picture; createEmojiText
            // passes no style, so editor pictures are never tinted.
            style?.colorFilter?.let { colorFilter = it }
        }
    }

    /**
     * The emoji's code to insert into an editor at position: with its picture at the text's size,
     * or the plain code when the picture is not loaded.
     */
    @JvmStatic
    fun createEmojiText(context: Context, position: Int, textSize: Int, editText: EditText, emoji: EmojiInfo): CharSequence? {
        val text = SpannableString(emoji.code)
        // Falling back to the bare code keeps the code in the editor's text either way, so it
        // reads the same once posted and parsed.
        val drawable = picture(context, emoji, textSize, null) ?: return text
        text.setSpan(ImageSpan(drawable), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /**
     * The text with each known emoji code shown as its picture, width by height, aligned as an
     * ImageSpan's alignment (others align to the line's bottom).
     */
    @JvmStatic
    fun parseEmoji(context: Context, style: EmojiStyle?, text: String, width: Int, height: Int, align: Int,
                   callback: (CharSequence) -> Unit) {
        val result = SpannableStringBuilder(text)
        // A local copy keeps one map for the whole loop, even if use replaces emojiMap meanwhile.
        val map = emojiMap
        if (map != null) {
            for (match in CODE.findAll(text)) {
                // Keys are full codes, so the matched text itself is the lookup key; unknown codes
                // are left as text.
                val emoji = map[match.value] ?: continue
                val drawable = picture(context, emoji, width, style) ?: continue
                // Replaces the square bounds set in picture with width by height.
                drawable.setBounds(0, 0, width, height)
                // Values 0 to 2 are ImageSpan's ALIGN_BOTTOM, ALIGN_BASELINE and ALIGN_CENTER. For
                // "hi[i:12]!" the match range is 2..7, so the span covers 2 up to 8.
                result.setSpan(ImageSpan(drawable, if (align in 0..2) align else ImageSpan.ALIGN_BOTTOM),
                    match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // The callback runs on the calling thread, before parseEmoji returns.
        callback(result)
    }
}
