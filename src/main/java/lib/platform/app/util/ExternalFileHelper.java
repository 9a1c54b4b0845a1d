package lib.platform.app.util;

import com.netease.uu.utils.ErrorReporter;

/**
 * Reports exceptions that a model recovers from (a bad server pattern, for example).
 */
public final class ExternalFileHelper {
    private ExternalFileHelper() {
    }

    public static void logException(Throwable e) {
        ErrorReporter.report(e);
    }
}
