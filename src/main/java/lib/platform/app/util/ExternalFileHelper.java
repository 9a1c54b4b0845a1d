/*
 * Holds two unrelated helpers. logException hands a throwable to ErrorReporter, and
 * getExternalFile resolves a name inside the app's external pictures directory.
 */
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

    /**
     * A file of the app's own pictures folder on external storage (no permission needed), or null
     * when that storage is not there.
     */
    public static java.io.File getExternalFile(android.content.Context context, String name) {
        java.io.File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // Returns null when storage is absent or the folder cannot be made. The file itself is not
        // created, so "a.jpg" yields a path that may not exist yet.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new java.io.File(dir, name);
    }
}
