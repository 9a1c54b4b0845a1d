/*
 * Puts this handler in front of whatever default uncaught-exception handler existed. initialize
 * records the previous handler and then installs this object. On each crash, a stack that touches
 * the SDK's package is written to a file, and the crash is then passed on. crashDir and token must
 * be set before a crash for the file to be written and useful.
 */
package le;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Keeps a record of the crashes that the liveness SDK's own code causes: the stack of an uncaught
 * exception that passes through com.netease.nis.alivedetected is written to the crash directory,
 * then the crash goes on to the handler that was there before.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Holder is initialised on first access, so the single instance exists only once INSTANCE is
     * first read.
     */
    public static final class Holder {
        public static final JavaCrashHandler INSTANCE = new JavaCrashHandler();
    }

    public static boolean initialized;

    public String token;
    public Context context;
    public String crashDir;
    private Thread.UncaughtExceptionHandler previous;

    public void initialize(String crashDir) {
        this.crashDir = crashDir;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only the thrown exception's own frames are scanned; a matching frame that appears only
        // in a cause does not count.
        for (StackTraceElement element : throwable.getStackTrace()) {
            if (element.getClassName().startsWith("com.netease.nis.alivedetected")) {
                File file = new File(crashDir, "java_crash_" + System.currentTimeMillis() + ".log");
                try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
                    out.println("token=" + token);
                    throwable.printStackTrace(out);
                } catch (IOException ignored) {
                    // nothing more can be done while crashing
                }
                // One file per crash: the first matching frame ends the scan.
                break;
            }
        }
        // Passing the crash on keeps the platform's normal crash handling; with no previous
        // handler, handling stops here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
