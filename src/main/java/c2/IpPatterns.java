/*
 * Constant patterns taken from android.util.Patterns. IPv4, IP_PATTERN and PATTERN are the same
 * Pattern object, so all three match identically.
 */
package c2;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns of an IPv4 address and of a web URL, which the response models match with find().
 */
public final class IpPatterns {

    public static final Pattern IPv4 = Patterns.IP_ADDRESS;

    public static final Pattern IP_PATTERN = IPv4;

    public static final Pattern PATTERN = IPv4;

    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    private IpPatterns() {
    }
}
