/*
 * Gives HandlerUtils' main-thread handler a second importable name and adds no members of its own.
 */
package common;

import com.netease.uu.utils.HandlerUtils;

/** HandlerUtils' main-thread handler under the name that its callers import. */
public final class MainHandler extends HandlerUtils {

    private MainHandler() {
    }
}
