/*
 * Wraps one compiled pattern. A syntax error during construction leaves the pattern null, and
 * matches then answers false for every host, just as it does for a null host.
 */
package cn;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A domain rule given as a regular expression, matched anywhere in a host name (find), as the
 * boost's host and route-domain rules are. An invalid expression matches nothing.
 */
public class DomainRegex {
    private final Pattern pattern;

    public DomainRegex(String regex) {
        Pattern compiled;
        try {
            compiled = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            compiled = null;
        }
        this.pattern = compiled;
    }

    public boolean matches(String host) {
        // find looks for the pattern anywhere in the host, so "example\\.com" matches
        // "cdn.example.com". A rule needs ^ and $ to demand the whole host.
        return pattern != null && host != null && pattern.matcher(host).find();
    }
}
