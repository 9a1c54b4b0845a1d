package content;

import compat.ColorUtils;

/**
 * compat.ColorUtils as the update screen names it.
 */
public class ColorResolver extends ColorUtils {
}
