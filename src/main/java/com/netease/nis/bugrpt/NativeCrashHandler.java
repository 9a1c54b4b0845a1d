/*
 * Wraps the native crash library: it loads the library when it is found among the app's native
 * libs, runs its native init only once, and allows info queries only after loading. A lazily
 * created singleton holds the context and the cached init result, and the static nativeLoaded flag
 * controls whether getInfo is called. send builds a report from native crash text plus the Java
 * stack of the given thread, passes it to the user strategy's NDK callback, and uploads it
 * synchronously through CrashHandler.
 */
package com.netease.nis.bugrpt;

import android.content.Context;

import com.netease.nis.bugrpt.util.ExceptionUtils;
import com.netease.nis.bugrpt.user.ReLinker;

import java.io.File;

/**
 * java调用JNI的接口类
 */
public class NativeCrashHandler {
    public static final String LIBRARY_NAME = "bugrpt";
    /**
     * Set true only after loadLibrary and native init both succeed; until then,
     * collectJniDeviceInfo and isRoot return an empty string.
     */
    private static boolean nativeLoaded = false;
    private Context context = null;
    /**
     * Caches the native init output, so the native init runs only once for the singleton.
     */
    private String initResult = null;
    private static NativeCrashHandler instance = null;

    /**
     * Prefers the application context and falls back to the given context when that is null.
     */
    private NativeCrashHandler(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
        } else {
            this.context = null;
        }
    }

    /**
     * Looks for libbugrpt.so first in the lib folder beside the cache directory's parent, then in
     * nativeLibraryDir. For a cache directory of /data/data/pkg/cache, the first check is
     * /data/data/pkg/lib. Any exception counts as not found.
     */
    private static boolean isNativeLibAvailable(Context context) {
        try {
            if ((new File(context.getCacheDir().getParent() + File.separator + "lib",
                    "lib" + LIBRARY_NAME + ".so")).exists()) {
                return true;
            }

            if (new File(context.getApplicationInfo().nativeLibraryDir, "lib" + LIBRARY_NAME + ".so").exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String collectJniDeviceInfo(Context context, String param) {
        return !nativeLoaded ? "" : getInfo(context, 1, param);
    }

    /**
     * Only the context from the first call is kept; later contexts are ignored.
     */
    public static synchronized NativeCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new NativeCrashHandler(context);
        }

        return instance;
    }

    /**
     * Returns an empty string when the library is missing or fails to link; only
     * UnsatisfiedLinkError is caught, and other errors propagate.
     */
    public static String initNative(Context context) {
        if (instance == null) {
            getInstance(context);
        }

        String str = "";

        if (instance != null && isNativeLibAvailable(context)) {
            try {
                ReLinker.loadLibrary(context, LIBRARY_NAME);

                NativeCrashHandler handler = instance;
                // Reuses the cached result, so repeated calls don't run the native init again.
                if (handler.initResult == null) {
                    handler.initResult = handler.init(handler.context, handler.context.getCacheDir().getAbsolutePath(), false, 1);
                }

                str = handler.initResult;
                nativeLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                new StringBuilder("libbugrpt.so load failed:").append(e.getMessage());
            }
        }

        return str;
    }

    public static String isRoot(Context context, String param) {
        String result = "";

        try {
            if(nativeLoaded)
                result = getInfo(context, 2, param);
        } catch (Exception e) {
        }

        return result;
    }

    public static native void crash();

    public static native String getInfo(Context context, int type, String param);

    protected native String init(Context context, String cachePath, boolean option, int mode);

    /**
     * Appends the Java stack of the given thread under a java: heading when one is found. It then
     * passes the text to the strategy's NDK callback and uploads it synchronously with an empty
     * platform.
     */
    public static void send(String content, int threadId) {

        CrashHandler instance = CrashHandler.getInstance();

        StringBuffer sb = new StringBuffer();
        sb.append(content);
        content = ExceptionUtils.getJavaStackTrace(threadId);
        if (content != null && !content.equals("")) {
            sb.append("");
            sb.append("\n");
            sb.append("java");
            sb.append(":\n");
            sb.append(content);
        }

        content = sb.toString();

        try {
            // Before init there is no strategy, so the resulting exception is caught and printed,
            // and the upload below is still attempted.
            instance.getUserStrategy().dealNdkCrashCallback(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance.sendReportsToServer(content, "");
    }

    /**
     * Lazily runs the same native init as initNative and caches the result for the next call.
     */
    private String getInitResult() {
        if (this.initResult == null) {
            this.initResult = this.init(this.context, this.context.getCacheDir().getAbsolutePath(), false, 1);
        }

        return this.initResult;
    }

}
