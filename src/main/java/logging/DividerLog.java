/*
 * Shared state of the tunnel's debug log, reached through Holder.INSTANCE. Each field is volatile,
 * so other threads see every write, though a change to several fields is not atomic.
 */
package logging;

import android.os.HandlerThread;

import java.io.File;

/**
 * The tunnel's own debug log: when enabled, the tunnel logs its routing decisions (tag "divider2")
 * and a logcat process copies them to logFile. Off unless a debug setting turns it on.
 */
public class DividerLog {
    public static final class Holder {
        public static final DividerLog INSTANCE = new DividerLog();
    }

    public volatile boolean enabled;
    public volatile File logFile;
    public volatile Process process;
    public volatile HandlerThread handlerThread;
}
