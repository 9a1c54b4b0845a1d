package le;

import android.content.Context;

/**
 * STAND-IN for the liveness SDK's native crash collector, which lives in its native library (a
 * device part that is not rebuilt): it keeps where the crash files would go and which library
 * folder it was given, and collects nothing.
 */
public class NativeCrashHandler {

    public static final class Holder {
        public static final NativeCrashHandler INSTANCE = new NativeCrashHandler();
    }

    public static boolean initialized;

    public String token;
    public Context context;
    public String crashDir;
    public String nativeLibraryDir;

    public void initialize(String crashDir, String nativeLibraryDir) {
        this.crashDir = crashDir;
        this.nativeLibraryDir = nativeLibraryDir;
    }
}
