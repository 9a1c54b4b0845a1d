/*
 * Wraps Objects.equals and a collection emptiness test so that null reads as absent: equals(null,
 * null) is true, equals(null, x) is false, and a null collection counts as empty. The protected
 * constructor leaves room only for subclasses.
 */
package com.netease.ps.framework.utils;

import java.util.Collection;
import java.util.Objects;

/**
 * Null-safe equality and emptiness of objects and collections.
 */
public class ObjectUtils {

    protected ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * A null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    // The same under the other names that callers use.
    public static boolean equal(Object a, Object b) { return equals(a, b); }

    public static boolean isEqual(Object a, Object b) { return equals(a, b); }
}
