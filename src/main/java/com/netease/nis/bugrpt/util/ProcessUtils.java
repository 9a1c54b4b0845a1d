/*
 * Finds the current process name, from the platform API on API 28 and later and from
 * /proc/self/cmdline before that. It then derives a tag that tells the main process from the
 * others. getProcessTag and isSubProcess read the name again on each call.
 */
package com.netease.nis.bugrpt.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Which process of the app the reporter runs in: the main one is named after the package, the
 * others "package:name".
 */
public class ProcessUtils {

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            // Application.getProcessName exists from API 28.
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Only the first 256 bytes are read, so a longer name is cut.
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // cmdline holds NUL-separated arguments, and the name is the bytes before the first
            // NUL. A read result of -1 (empty file) becomes 0 through max, giving "".
            while (end < Math.max(length, 0) && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure gives "", which getProcessTag treats as the main process.
            return "";
        }
    }

    /**
     * The tag of the process that the reporter (caller) runs in: "main", or the name after ':'.
     */
    public static String getProcessTag(String caller) {
        String name = getProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        // Example: "pkg:push" gives "push", and a name without ':' (or a null name) gives "main".
        return colon == -1 ? "main" : name.substring(colon + 1);
    }

    public static boolean isSubProcess(String caller) {
        return !"main".equals(getProcessTag(caller));
    }
}
