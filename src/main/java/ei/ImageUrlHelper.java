/*
 * Subclass with a private constructor, so it cannot be instantiated; only inherited static members
 * are reached through it.
 */
package ei;

import com.netease.uu.utils.ImageUrlUtils;

/** ImageUrlUtils under the name that its callers import. */
public final class ImageUrlHelper extends ImageUrlUtils {

    private ImageUrlHelper() {
    }
}
