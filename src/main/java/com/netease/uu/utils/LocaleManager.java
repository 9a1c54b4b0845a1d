/*
 * Gives a screen's context the locale stored as app_language, or leaves the context as it is when
 * no language is stored.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in the app (the "app_language" setting, a code such as zh-TW) to a
 * screen's context, so its resources come in that language instead of the system's.
 */
public class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public Context wrap(Context base) {
        String language = AppPrefs.getPreferences().getString("app_language", null);
        if (language == null) {
            return base;
        }
        // forLanguageTag reads the stored code as a language tag, so zh-TW becomes language zh,
        // country TW.
        Locale locale = Locale.forLanguageTag(language);
        // The configuration is copied, so the base context's own configuration stays untouched.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        // createConfigurationContext returns a new context whose resources use the locale; base
        // itself does not change.
        return base.createConfigurationContext(configuration);
    }
}
