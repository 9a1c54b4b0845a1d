/*
 * Adds nothing to ScreenUtils; its private constructor keeps it from being instantiated.
 */
package com.netease.ps.share.helper;

import com.netease.ps.framework.utils.ScreenUtils;

/** ScreenUtils' measures under the name that its callers import. */
public final class DensityUtils extends ScreenUtils {

    private DensityUtils() {
    }
}
