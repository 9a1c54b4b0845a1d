/*
 * Compile-time constants that describe the build; channel is only an alias of CHANNEL, so the two
 * always agree.
 */
package config;

/**
 * What this build of the app is: its id, version and distribution channel, as the manifest gives
 * them.
 */
public class AppBuildInfo {

    public static final String applicationId = "com.netease.uu";

    /**
     * As static final constants, these values are inlined into callers at compile time.
     */
    public static final int VERSION_CODE = 412;

    public static final String versionName = "1.0";

    /**
     * "official" for the app's own site; "googleplay" for the overseas build; else a store.
     */
    public static final String CHANNEL = "official";

    public static final String channel = CHANNEL;

    /**
     * Text that the code keeps encoded, as it is: it is not decoded here.
     */
    public static String decode(String text) {
        // Returns its argument unchanged, as the same reference, so a null stays null.
        return text;
    }

    /**
     * U-Zone's hook into a game's process, called before the game's Application is created there
     * (VirtualManager.createVirtualProcessHook).
     */
    public void onBeforeApplicationCreate(String packageName, String processName, android.app.Application application) {
    }
}
