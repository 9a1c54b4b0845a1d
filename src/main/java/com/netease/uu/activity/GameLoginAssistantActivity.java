package com.netease.uu.activity;

/**
 * The game login assistant's setting that the boost page sets from the boost's config: whether
 * a game's login links are caught (with the clipboard rule the U-Zone manager gets).
 */
public final class GameLoginAssistantActivity {
    private static volatile boolean interceptGameLoginUrl;

    private GameLoginAssistantActivity() {
    }

    public static void setInterceptGameLoginUrl(boolean intercept) {
        interceptGameLoginUrl = intercept;
    }
}
