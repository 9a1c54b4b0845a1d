/*
 * Re-exports IpPatterns.IPv4 as a static field; the class cannot be instantiated.
 */
package c.i.i;

import c2.IpPatterns;

import java.util.regex.Pattern;

/**
 * The IPv4 address pattern (IpPatterns.IPv4) under the shrunk name that Route imports.
 */
public final class c_2 {
    public static final Pattern a_4 = IpPatterns.IPv4;

    private c_2() {
    }
}
