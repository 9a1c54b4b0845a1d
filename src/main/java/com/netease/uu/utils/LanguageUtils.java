/*
 * Reads the default locale as a language-COUNTRY code and tests it against the simplified and
 * traditional Chinese sets; the other checks build on those two, and isSystemDefault reads whether
 * an app language is stored.
 */
package com.netease.uu.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The display language, as "language-COUNTRY" codes such as zh-CN.
 */
public class LanguageUtils {

    /**
     * Codes are compared as exact strings, so case and the dash must match what currentLanguage
     * produces.
     */
    public static final Set<String> simplifiedCodes = new HashSet<>(Arrays.asList("zh-CN", "zh-SG"));

    public static final Set<String> traditionalCodes = new HashSet<>(Arrays.asList("zh-TW", "zh-HK", "zh-MO"));

    /**
     * The current locale's code; a Chinese script without a country counts as zh-CN (Hans) or
     * zh-TW (Hant).
     */
    public static String currentLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // The script wins over the country: zh with Hant and country HK gives zh-TW, while zh_HK
        // without a script gives zh-HK, and both are traditional.
        if ("Hans".equals(locale.getScript())) {
            country = "CN";
        } else if ("Hant".equals(locale.getScript())) {
            country = "TW";
        }
        // A locale with no country gives a trailing dash, such as en-, which matches neither set.
        return locale.getLanguage() + "-" + country;
    }

    public static boolean isSimplifiedChinese() {
        return simplifiedCodes.contains(currentLanguage());
    }

    public static boolean isTraditionalChinese() {
        return traditionalCodes.contains(currentLanguage());
    }

    /**
     * The app follows the system's language unless one was chosen in the app.
     */
    public static boolean isSystemDefault() {
        // Only a missing key counts as following the system; any stored value means the language
        // was chosen in the app.
        return AppPrefs.getPreferences().getString("app_language", null) == null;
    }

    /**
     * The download button's icon fits beside the short Chinese labels only.
     */
    public static boolean showDownloadIcon() {
        return isSimplifiedChinese() || isTraditionalChinese();
    }
}
