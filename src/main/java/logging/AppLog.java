package logging;

import android.util.Log;

/**
 * The app's own log: each line goes to android.util.Log.
 * Callers reach the one instance as instance, LogWriter, getInstance() and the nested holders;
 * AppLogger, ErrorLogger, Logger2, Logger and DebugLog hand their lines to it too.
 */
public class AppLog {
    public static final AppLog instance = new AppLog();
    public static final AppLog LogWriter = instance;

    public static final class Holder {
        public static final AppLog INSTANCE = instance;
    }

    public static final class Instance {
        public static final AppLog LogWriter = instance;
    }

    public static final class Logs {
        public static final AppLog LogWriter = instance;
    }

    public static final class AppLogInstance {
        public static final AppLog LogWriter = instance;
    }

    public static final class Logger {
        public static final AppLog INSTANCE = instance;
    }

    public static AppLog getInstance() {
        return instance;
    }

    private static final String DEFAULT_TAG = "UU";

    public void log(String message) {
        println(Log.INFO, DEFAULT_TAG, message);
    }

    public void info(String message) {
        println(Log.INFO, DEFAULT_TAG, message);
    }

    public void log(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public void write(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public void info(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public void i(String tag, String message) {
        println(Log.INFO, tag, message);
    }

    public void warn(String tag, String message) {
        println(Log.WARN, tag, message);
    }

    public void error(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    public void e(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    /**
     * Writes one line to logcat.
     */
    public synchronized void println(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }
}
