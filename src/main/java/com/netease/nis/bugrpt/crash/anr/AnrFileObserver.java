/*
 * Reacts to CLOSE_WRITE events in one folder by reading the finished file whole and handing its
 * text, cut to 10240 characters, to AnrMonitor.onAnr, which queues it for the monitor's handler
 * thread. The observer only forwards text and sends nothing itself.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.os.FileObserver;

import com.netease.nis.bugrpt.util.ExceptionUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Watches the folder where the system writes ANR traces; each trace written there is reported.
 */
public class AnrFileObserver extends FileObserver {
    private final AnrMonitor monitor;
    private final String path;

    public AnrFileObserver(AnrMonitor monitor, String path) {
        super(path, FileObserver.CLOSE_WRITE);
        this.monitor = monitor;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String file) {
        // Events that concern the watched folder itself carry no file name.
        if (file == null) {
            return;
        }
        try {
            // A read failure, such as a file already gone or not readable, is printed and that
            // trace is skipped.
            byte[] trace = Files.readAllBytes(new File(path, file).toPath());
            monitor.onAnr(ExceptionUtils.truncate(new String(trace, StandardCharsets.UTF_8), 10240));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
