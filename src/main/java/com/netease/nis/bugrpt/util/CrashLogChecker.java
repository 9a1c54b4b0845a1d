/*
 * Holds a singleton whose inner task walks one folder, reads every file as UTF-8 text and posts it
 * unchanged as a report body through ReportSender.post. A file is deleted only when the post
 * returns true, so a report that could not be sent stays for a later run. A file that cannot be
 * read or sent is printed and skipped, and the loop moves on to the next one.
 */
package com.netease.nis.bugrpt.util;

import com.netease.nis.bugrpt.crash.ReportSender;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends the reports that an earlier run stored in the crash log folder (ReportSender), deleting
 * each one that the server took.
 */
public class CrashLogChecker {
    private static final CrashLogChecker INSTANCE = new CrashLogChecker();

    /**
     * How long after start the stored reports are sent, in milliseconds.
     */
    public long delay = 3000L;

    public static CrashLogChecker getInstance() {
        return INSTANCE;
    }

    /**
     * An inner, non-static class, so it is created through an instance, such as getInstance().new
     * CrashLogTask(dir).
     */
    public class CrashLogTask implements Runnable {
        private final String dir;

        public CrashLogTask(String dir) {
            this.dir = dir;
        }

        @Override
        public void run() {
            // listFiles returns null when dir does not exist or is not a folder, and then nothing
            // is sent; otherwise every entry in the folder is posted.
            File[] files = new File(dir).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                try {
                    String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    if (ReportSender.post(body)) {
                        // The result of delete is not checked; a file that stays is posted again
                        // on the next run.
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
