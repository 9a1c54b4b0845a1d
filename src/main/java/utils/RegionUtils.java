/*
 * Derives every region answer from one test: whether the build's channel string equals
 * "googleplay". isRestricted, isOversea and isGooglePlayRegion repeat isOverseas, while
 * isMainlandChina and isInMainland are its negation. isRelease reads the application's flags
 * instead.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.core.UrlConfig;

import com.netease.uu.utils.AppContext;

import config.AppBuildInfo;

/**
 * Which region the build serves: the Google Play channel is the overseas build, the others serve
 * mainland China.
 */
public class RegionUtils {

    public static boolean isOverseas() {
        // The comparison is exact and case-sensitive, so any other spelling of the channel counts
        // as mainland.
        return AppBuildInfo.CHANNEL.equals("googleplay");
    }

    /** The community (posts, "my collection") serves mainland China only. */
    public static boolean isRestricted() {
        return isOverseas();
    }

    public static boolean isOversea() {
        return isOverseas();
    }

    public static boolean isGooglePlayRegion() {
        return isOverseas();
    }

    public static boolean isMainlandChina() {
        return !isOverseas();
    }

    public static boolean isInMainland() {
        return isMainlandChina();
    }

    /**
     * A release build is not debuggable; debug builds offer the debug tools.
     */
    public static boolean isRelease() {
        // Only the debuggable bit is tested: flags with FLAG_DEBUGGABLE (value 2) set give false,
        // and all other bits are ignored.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * Opens the app's website (UrlConfig.Web.WEBSITE) in the browser.
     */
    public static void openWebsite(Context context) {
        IntentUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(UrlConfig.Web.WEBSITE)));
    }

    /** The preview build (channel "preview") runs against the preview environment. */
    public static boolean isPreviewEnvironment() {
        return AppBuildInfo.CHANNEL.equals("preview");
    }
}
