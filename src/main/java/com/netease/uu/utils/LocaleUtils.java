/*
 * Gives LanguageUtils' checks the names that other screens call, and adds the device country and
 * the network help URL.
 */
package com.netease.uu.utils;

import java.util.Locale;

/**
 * LanguageUtils as the start-up, sharing and boost screens call it.
 */
public class LocaleUtils extends LanguageUtils {

    public static String getCurrentLocale() {
        return currentLanguage();
    }

    public static boolean isChinese() {
        // True for any code in either Chinese set, the same test as showDownloadIcon.
        return isSimplifiedChinese() || isTraditionalChinese();
    }

    /**
     * The device's country code, such as CN.
     */
    public static String getRegion() {
        // Empty when the default locale has no country; here the script does not change it.
        return Locale.getDefault().getCountry();
    }

    /** The help page about network problems. */
    public static String getNetworkQuestionUrl() {
        return com.netease.uu.core.UrlConfig.getNetworkQuestionUrl();
    }
}
