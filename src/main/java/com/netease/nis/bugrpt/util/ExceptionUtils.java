/*
 * Static helpers used around reporting: turning a throwable or a thread's frames into text,
 * cutting text to a length, checking a path, and checking for a connected network before stored
 * logs are uploaded. No method keeps state, and each stands alone.
 */
package com.netease.nis.bugrpt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Stack traces, text limits and the checks that come before an upload.
 */
public class ExceptionUtils {

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            // A null throwable gives empty text.
            return "";
        }
        StringWriter writer = new StringWriter();
        // Throwable.printStackTrace prints the cause chain and suppressed exceptions along with
        // the frames.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The first max characters of text.
     */
    public static String truncate(String text, int max) {
        // null stays null. Example: truncate("abcdef", 4) gives "abcd", and text of 4 or fewer
        // characters is returned as it is.
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }

    /**
     * Stored crash logs are uploaded only while the device has a connected network.
     */
    public static boolean canUploadLogs(Context context) {
        try {
            // Any exception, such as a null context or a missing permission, makes the result
            // false.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // True only when there is an active network and it reports itself connected.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean fileExists(String path) {
        // A null or empty path is false without touching the file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * The Java stack of the thread with the given id, one frame a line; "" when there is none.
     */
    public static String getJavaStackTrace(int threadId) {
        // getAllStackTraces takes a snapshot of every live thread; the int id is widened to long
        // for the comparison.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey().getId() == threadId) {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement element : entry.getValue()) {
                    sb.append("\tat ").append(element).append('\n');
                }
                return sb.toString();
            }
        }
        // Returned when no live thread has the id, for example after that thread ended.
        return "";
    }
}
