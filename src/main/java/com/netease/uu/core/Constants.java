/*
 * Process-wide mutable sets and two guide URLs. The sets are plain HashSets that any caller can
 * share, and the URLs are built from UrlConfig when Urls is first loaded.
 */
package com.netease.uu.core;

import java.util.HashSet;
import java.util.Set;

/**
 * State kept for the life of the process, and the guide pages of the app's server.
 */
public final class Constants {
    /** Marquees the user closed in this process: they stay hidden until the app restarts. */
    public static final Set<String> closedMarqueeIds = new HashSet<>();
    /** Things done once per start of the main screen (cleared when it starts). */
    public static final Set<String> sessionSet = new HashSet<>();

    /**
     * The private constructor means only the static members are used.
     */
    private Constants() {
    }

    /** Guide pages of the app's server. */
    public static final class Urls {
        public static final String VIVO_KILLED_GUIDE = UrlConfig.getWebUrl("/guide/vivo-background");
        public static final String MIUI_NETWORK_BLOCKED_GUIDE = UrlConfig.getWebUrl("/guide/miui-network");

        private Urls() {
        }
    }
}
