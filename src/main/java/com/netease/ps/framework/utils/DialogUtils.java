/*
 * Adds nothing to ContextUtils; the private constructor blocks instances.
 */
package com.netease.ps.framework.utils;

/** ContextUtils' dialog checks under the name that its callers import. */
public final class DialogUtils extends ContextUtils {

    private DialogUtils() {
    }
}
