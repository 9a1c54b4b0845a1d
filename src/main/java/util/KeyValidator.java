/*
 * matches() tests the whole string and + needs at least one character, so null and empty keys
 * fail.
 */
package util;

/**
 * Whether a QQ group's join key (from a web page) is one: letters, digits, '-' and '_'.
 */
public class KeyValidator {
    public static boolean isValidKey(String key) {
        return key != null && key.matches("[A-Za-z0-9_-]+");
    }
}
