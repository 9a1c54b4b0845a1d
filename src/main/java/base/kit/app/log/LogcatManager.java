/*
 * One shared instance guards a single logcat child process. Both methods are synchronized, so
 * enabling, disabling and starting never race over that process field.
 */
package base.kit.app.log;

import android.os.Process;

import com.netease.uu.utils.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * Captures this app's logcat into a file beside the app log while a boost runs, when enabled
 * (debug builds always, else when the boost's config asks for it). start() begins once; a
 * phone without the logcat tool leaves no file.
 */
public final class LogcatManager {
    private static final LogcatManager INSTANCE = new LogcatManager();

    private boolean enabled;
    private java.lang.Process process;

    public static LogcatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling kills a running capture at once; enabling alone starts nothing until start()
        // is called.
        if (!enabled && process != null) {
            process.destroy();
            process = null;
        }
    }

    public synchronized void start() {
        if (!enabled || process != null) return;
        File file = new File(AppContext.getContext().getFilesDir(), "logcat.log");
        try {
            // Keeps only this process's lines, with time stamps; the file rotates at 1024 KB and
            // keeps two rotated files, so the capture stays bounded.
            process = new ProcessBuilder("logcat", "-v", "time", "--pid=" + Process.myPid(),
                    "-f", file.getAbsolutePath(), "-r", "1024", "-n", "2").redirectErrorStream(true).start();
        } catch (IOException e) {
            process = null;
        }
    }
}
