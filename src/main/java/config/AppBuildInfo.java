package config;

/**
 * What this build of the app is: its id, version and distribution channel, as the manifest gives
 * them.
 */
public class AppBuildInfo {

    public static final String applicationId = "com.netease.uu";

    public static final int VERSION_CODE = 1;

    public static final String versionName = "1.0";

    /**
     * "official" for the app's own site; "googleplay" for the overseas build; else a store.
     */
    public static final String CHANNEL = "official";

    public static final String channel = CHANNEL;
}
