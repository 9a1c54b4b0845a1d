/*
 * Inherits every static check of StringUtils and adds a few more forwards; the private constructor
 * keeps it from being created.
 */
package com.netease.ps.framework.utils;

import java.util.ArrayList;
import java.util.List;

/** StringUtils' checks under the name that its callers import, with their other names. */
public final class ValidationUtils extends StringUtils {

    private ValidationUtils() {
    }

    /**
     * Uses the fixed prefix "invalid: ", so a dropped null logs as "invalid: null".
     */
    public static <T> ArrayList<T> filterValid(List<T> list) { return filterInvalid(list, "invalid: "); }

    public static <T> ArrayList<T> removeInvalid(List<T> list, String message) { return filterInvalid(list, message); }

    public static boolean isAllNotEmpty(String... texts) { return isNotEmpty(texts); }
}
