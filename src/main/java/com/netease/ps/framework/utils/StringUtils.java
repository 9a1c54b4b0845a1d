/*
 * Folds loose null and emptiness checks into one set of rules. isNotEmpty and isValid are the
 * bases, isValidItem judges a single item of a mixed list, and the filters build new lists from it
 * without touching the input. The long tail of one-line methods only forwards to these under other
 * names, so changing a base changes every alias with it. The class holds no state; TAG is only the
 * log tag that filterInvalid uses.
 */
package com.netease.ps.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.URLUtil;

import com.netease.ps.framework.validation.Validatable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * Checks of texts and of parsed models. A text is valid when it is not null and not empty; a
 * Validatable model when it is not null and its isValid() holds; a list when it is not null and
 * every item is valid (an empty list passes). The filters keep the valid items of a list and log
 * the others.
 */
public class StringUtils {

    private static final String TAG = "DATA";

    protected StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        // Length is checked, not content, so "   " counts as not empty; isBlank is the check that
        // trims.
        return text != null && text.length() > 0;
    }

    /**
     * True when every text is not empty.
     */
    public static boolean isNotEmpty(String... texts) {
        // A null array fails, but a call with no arguments passes, since the loop has nothing to
        // reject.
        if (texts == null) return false;
        for (String text : texts) {
            // Stops at the first empty text: ("a", "", null) gives false at the second.
            if (!isNotEmpty(text)) return false;
        }
        return true;
    }

    public static boolean isValid(Validatable model) {
        // Null never reaches isValid, so models need not guard against it.
        return model != null && model.isValid();
    }

    /**
     * True when every model is valid.
     */
    public static boolean allValid(Validatable... models) {
        // As with the texts, a null array fails and an empty one passes.
        if (models == null) return false;
        for (Validatable model : models) {
            if (!isValid(model)) return false;
        }
        return true;
    }

    /**
     * True when the list is not null and each item is valid: a Validatable by its isValid(), a
     * text by not being empty, anything else by not being null.
     */
    public static boolean allValid(Collection<?> list) {
        if (list == null) return false;
        for (Object item : list) {
            // Mixed lists are allowed: [model, "x", 3] passes when the model is valid, and ["x",
            // ""] fails on the empty text.
            if (!isValidItem(item)) return false;
        }
        return true;
    }

    /**
     * A new list of the valid items (see allValid), empty for a null list. Each dropped item is
     * logged after the message.
     */
    public static <T> ArrayList<T> filterInvalid(List<T> list, final String message) {
        // Log.w gets the message with the item appended through string concatenation, so a null
        // item under "bad game: " logs "bad game: null".
        return filter(list, item -> Log.w(TAG, message + item));
    }

    /**
     * A new list of the valid items (see allValid), empty for a null list; each dropped item is
     * handed to onInvalid.
     */
    public static <T> ArrayList<T> filter(List<T> list, Consumer<T> onInvalid) {
        ArrayList<T> result = new ArrayList<>();
        // A null list gives an empty result, never null, so callers can loop over it without
        // checking.
        if (list == null) return result;
        for (T item : list) {
            if (isValidItem(item)) {
                // Items keep their order: ["a", "", null, "b"] gives ["a", "b"] and calls
                // onInvalid with "" and then null.
                result.add(item);
            } else if (onInvalid != null) {
                onInvalid.accept(item);
            }
        }
        return result;
    }

    private static boolean isValidItem(Object item) {
        // Validatable is tested first, so a type that is both a model and a CharSequence is judged
        // by isValid.
        if (item instanceof Validatable) return ((Validatable) item).isValid();
        if (item instanceof CharSequence) return isNotEmpty((CharSequence) item);
        // Anything else only has to be non-null: a Number 0 or an empty collection is kept.
        return item != null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * A list that is not null and holds at least one item.
     */
    public static boolean notEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return !isNotEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Trims whitespace, so "  " is blank even though isEmpty says it is not empty.
        return text == null || text.toString().trim().isEmpty();
    }

    /** A model (such as the user's own score) that is absent or unusable counts as empty. */
    public static boolean isEmpty(Validatable model) {
        return !isValid(model);
    }

    public static boolean isBlank(Validatable model) {
        return !isValid(model);
    }

    public static boolean isValidHttpUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * Whether this device can send a text message (the up-code verification sends one).
     */
    public static boolean isSupported(Context context) {
        // A null context gives false, and so does a device without telephony hardware.
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    // The same checks under the other names that callers use.
    public static boolean notEmpty(CharSequence text) { return isNotEmpty(text); }

    public static boolean isValid(CharSequence text) { return isNotEmpty(text); }

    public static boolean isValidText(CharSequence text) { return isNotEmpty(text); }

    public static boolean isValidString(CharSequence text) { return isNotEmpty(text); }

    public static boolean isValidGid(CharSequence gid) { return isNotEmpty(gid); }

    public static boolean isValid(String... texts) { return isNotEmpty(texts); }

    /**
     * String arguments bind to this overload rather than to allValid(Validatable...), so they are
     * judged as texts.
     */
    public static boolean allValid(String... texts) { return isNotEmpty(texts); }

    public static boolean allNotEmpty(String... texts) { return isNotEmpty(texts); }

    public static boolean areNotEmpty(String... texts) { return isNotEmpty(texts); }

    public static boolean areAllNotEmpty(String... texts) { return isNotEmpty(texts); }

    public static boolean allValidText(String... texts) { return isNotEmpty(texts); }

    public static boolean areValidStrings(String... texts) { return isNotEmpty(texts); }

    public static boolean checkAll(String... texts) { return isNotEmpty(texts); }

    /**
     * These collection aliases go through allValid(Collection), so a null list fails and an empty
     * list passes, unlike notEmpty(Collection).
     */
    public static boolean allNotEmpty(Collection<String> texts) { return allValid(texts); }

    public static boolean allItemsNotEmpty(Collection<String> texts) { return allValid(texts); }

    public static boolean isNotEmptyList(Collection<String> texts) { return allValid(texts); }

    public static boolean isValidStringList(Collection<String> texts) { return allValid(texts); }

    public static boolean isNotEmpty(Validatable model) { return isValid(model); }

    public static boolean isValidObject(Validatable model) { return isValid(model); }

    public static boolean isValidModel(Validatable model) { return isValid(model); }

    public static boolean checkValid(Validatable model) { return isValid(model); }

    public static boolean areValid(Validatable... models) { return allValid(models); }

    public static boolean isAllValid(Validatable... models) { return allValid(models); }

    public static boolean isValidObjects(Validatable... models) { return allValid(models); }

    public static boolean isAllValid(Collection<?> list) { return allValid(list); }

    public static boolean isValidList(Collection<?> list) { return allValid(list); }

    public static boolean isValidGameList(Collection<?> list) { return allValid(list); }

    /**
     * filterValid and its siblings all log through filterInvalid and return a new list.
     */
    public static <T> ArrayList<T> filterValid(List<T> list, String message) { return filterInvalid(list, message); }

    public static <T> ArrayList<T> filterList(List<T> list, String message) { return filterInvalid(list, message); }

    public static <T> ArrayList<T> validateList(List<T> list, String message) { return filterInvalid(list, message); }
}
