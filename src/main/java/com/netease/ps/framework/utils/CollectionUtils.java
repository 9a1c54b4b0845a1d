/*
 * Adds nothing to ObjectUtils; the private constructor blocks instances.
 */
package com.netease.ps.framework.utils;

/** ObjectUtils' checks under the name that its callers import. */
public final class CollectionUtils extends ObjectUtils {

    private CollectionUtils() {
    }
}
