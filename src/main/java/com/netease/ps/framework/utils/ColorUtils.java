/*
 * Adds nothing to compat.ColorUtils; the private constructor blocks instances.
 */
package com.netease.ps.framework.utils;

/** compat.ColorUtils under the name that DiscoverFragment spells out. */
public final class ColorUtils extends compat.ColorUtils {

    private ColorUtils() {
    }
}
