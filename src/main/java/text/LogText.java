/*
 * line is appended to in place, so the caller's StringBuilder holds the finished message
 * afterwards, and that text is logged at info level.
 */
package text;

import logging.AppLog;

/**
 * Ends a log line that a caller has begun (with a value and a closing text) and writes it.
 */
public class LogText {
    public static void appendAndLog(StringBuilder line, String value, String end, AppLog log, String tag) {
        log.info(tag, line.append(value).append(end).toString());
    }
}
