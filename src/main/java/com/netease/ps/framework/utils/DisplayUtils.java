/*
 * Adds nothing to ScreenUtils; the private constructor blocks instances.
 */
package com.netease.ps.framework.utils;

/** ScreenUtils' measures under the name that its callers import. */
public final class DisplayUtils extends ScreenUtils {

    private DisplayUtils() {
    }
}
