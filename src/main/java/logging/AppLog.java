/*
 * A single shared logger: every alias field, getInstance() and the nested holders return the one
 * object built in instance. All the level methods funnel into the synchronized println, which
 * writes to logcat first and then appends a timestamped line to the file from getLogFile(). tail()
 * reads the end of that same file back, and both sendFeedback overloads attach its last 64 KB to a
 * FeedbackRequest queued on the RequestManager. The no-argument sendFeedback reads the
 * feedbackReply and feedbackListener fields, so those must be set before it is called.
 */
package logging;

import android.content.Context;
import android.util.Log;

import com.netease.uu.utils.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own log. Each line goes to android.util.Log and is appended to files/logs/uu.log, the
 * file that log export and feedback read (the settings' cache cleaning keeps the logs folder).
 * Callers reach the one instance as instance, LogWriter, getInstance() and the nested holders;
 * AppLogger, ErrorLogger, Logger2, Logger and DebugLog hand their lines to it too.
 */
public class AppLog {
    public static final AppLog instance = new AppLog();
    /**
     * instance is declared above this line, so its static initializer has already run and this
     * alias is never null.
     */
    public static final AppLog LogWriter = instance;

    /**
     * The nested holders only copy the outer static field, so each one refers to the same object.
     */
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

    private static final String DEFAULT_TAG = "App";

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe; it is only used inside the
     * synchronized println.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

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

    public void logError(String tag, String message) {
        println(Log.ERROR, tag, message);
    }

    /**
     * Writes one line, "time level/tag: message", to logcat and to the log file. A file that can't
     * be written (no context yet, full storage) leaves only the logcat line.
     */
    public synchronized void println(int priority, String tag, String message) {
        // String.valueOf turns a null message into "null", because Log.println throws
        // NullPointerException on a null message.
        Log.println(priority, tag, String.valueOf(message));
        File file = getLogFile();
        if (file == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            // The level letter is indexed from Log.VERBOSE (2): INFO 4 gives 'I', WARN 5 gives 'W'
            // and ERROR 6 gives 'E'. For example, warn("UI", "x") appends "<time> W/UI: x". The
            // file is reopened in append mode for every line.
            writer.write(timeFormat.format(new Date()) + " " + "VDIWEA".charAt(priority - Log.VERBOSE)
                    + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            // A write failure is only reported to logcat, and the caller never sees it.
            Log.w(DEFAULT_TAG, "log file not written: " + e);
        }
    }

    /**
     * files/logs/uu.log, or null before the application has set its context.
     */
    public static File getLogFile() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "logs");
        // mkdirs runs whenever the folder is missing, so a deleted logs folder is created again on
        // the next line.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "uu.log");
    }

    /**
     * Sends feedback about an error to the server with the last 64 KB of this log: the error's
     * code and title and the caller's two details (a node and a game, or a channel and a
     * diagnosis), either of which may be null.
     */
    public void sendFeedback(com.netease.uu.model.error.ErrorCode errorCode, String first, String second,
                             com.netease.uu.listener.ResponseListener<com.netease.uu.model.response.FeedbackResponse> listener) {
        // The two details travel as a two-element array in the order given, nulls included.
        com.netease.ps.framework.network.RequestManager.getInstance(AppContext.getContext()).add(
                new com.netease.uu.request.FeedbackRequest(errorCode, new String[]{first, second}, tail(64 * 1024), listener));
    }

    /**
     * The user's feedback that a web page hands over (new or a reply), and who hears how sending
     * it went: sendFeedback() sends it with the last 64 KB of this log.
     */
    public com.netease.uu.model.FeedbackReply feedbackReply;
    public com.netease.uu.listener.ResponseListener<com.netease.uu.model.response.FeedbackResponse> feedbackListener;

    /**
     * Both fields are read at call time, so the caller sets them first.
     */
    public void sendFeedback() {
        com.netease.ps.framework.network.RequestManager.getInstance(AppContext.getContext()).add(
                new com.netease.uu.request.FeedbackRequest(feedbackReply, tail(64 * 1024), feedbackListener));
    }

    /** The last bytes of the log file, "" when there is none. */
    public synchronized String tail(int maxBytes) {
        File file = getLogFile();
        if (file == null || !file.exists()) {
            return "";
        }
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "r")) {
            // Reading starts maxBytes before the end, or at 0 for a shorter file; a 100000-byte
            // log with maxBytes 65536 is read from byte 34464.
            long start = Math.max(0, raf.length() - maxBytes);
            // The length fits an int because it is at most maxBytes.
            byte[] bytes = new byte[(int) (raf.length() - start)];
            raf.seek(start);
            raf.readFully(bytes);
            return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Opens the help and feedback page for a kind of problem (3: no verification code arrives),
     * with an optional title and content; FeedbackManager's showFeedback.
     */
    public void report(android.content.Context context, int type, String title, String content) {
        ext.common.client.feedback.FeedbackManager.getInstance().showFeedback(context, type, title, content);
    }
}
