/*
 * Two fixed lists and checks against them. Every platform check delegates to isSupported and every
 * action check to isSupportedAction, so changing either list changes all the aliases at once.
 */
package com.netease.ps.share.platform;

import java.util.Arrays;
import java.util.List;

/**
 * The share targets and the extra actions that the share sheet knows; contents and logs keep only
 * these. Also known as ShareChannelChecker, SharePlatformFilter and ShareValidator, each with its
 * own names of the two checks.
 */
public class SharePlatforms {
    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw. Lookups are exact and
     * case-sensitive, and a null name returns false. "MORE" is in both lists, so it passes both
     * checks.
     */
    public static final List<String> PLATFORMS = Arrays.asList("WECHAT_FRIENDS", "WECHAT_TIMELINE",
            "QQ_FRIENDS", "QQ_ZONE", "SINA_WEIBO", "TWITTER", "FACEBOOK", "MORE");
    public static final List<String> ACTIONS = Arrays.asList("COPY_LINK", "IMAGE_SHARE", "REFRESH",
            "MORE", "SAVE_ALBUM");

    public static boolean isSupported(String platform) {
        return PLATFORMS.contains(platform);
    }

    public static boolean isSupportedPlatform(String platform) {
        return isSupported(platform);
    }

    public static boolean isValidPlatform(String platform) {
        return isSupported(platform);
    }

    public static boolean isLoggable(String platform) {
        return isSupported(platform);
    }

    public static boolean isSupportedAction(String action) {
        return ACTIONS.contains(action);
    }

    public static boolean isSupportedFunction(String action) {
        return isSupportedAction(action);
    }

    public static boolean isValidFunction(String action) {
        return isSupportedAction(action);
    }
}
