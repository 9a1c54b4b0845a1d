/*
 * Static helpers with no state; the private constructor keeps the class from being instantiated.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import com.netease.ps.framework.utils.FileSizeUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Small object and collection helpers under the shrunk name that their callers import: x is a
 * null-safe equals, S picks one element of a list at random (null for a null or empty list), E
 * writes a byte count for people (FileSizeUtils), M tells a null or empty list.
 */
public final class m8_2 {
    private m8_2() {
    }

    public static boolean x(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static Object S(List<?> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // nextInt(size) picks an index from 0 to size - 1 with equal chance; for a list of three
        // that is 0, 1 or 2. Each calling thread uses its own generator.
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }

    public static String E(long bytes) {
        return FileSizeUtils.format(bytes);
    }

    /**
     * Whether the list is null or empty.
     */
    public static boolean M(List<?> list) {
        return list == null || list.isEmpty();
    }
}
