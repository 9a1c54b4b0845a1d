/*
 * Both methods return the same isRelease result, so signature checks are on exactly in release
 * builds.
 */
package app.booster.main.util;

import com.netease.uu.utils.BuildUtils;

/**
 * BuildUtils as the WeChat entry and the Google account page call it: release builds have the
 * platform SDKs check the app's signature.
 */
public class AppEnvUtils extends BuildUtils {
    public static boolean isReleaseBuild() {
        return isRelease();
    }

    public static boolean shouldCheckSignature() {
        return isRelease();
    }
}
