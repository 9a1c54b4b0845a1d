/*
 * Adds no members of its own; the private constructor blocks instances from outside.
 */
package com.netease.uu.utils;

/** TimeFormatter's formats under the name that its callers import. */
public final class DateFormatter extends TimeFormatter {

    private DateFormatter() {
    }
}
