package com.netease.nis.bugrpt.util;

/**
 * STAND-IN for the crash reporter's script cipher. The reporter ships its WebView JS monitor
 * script encrypted; this project keeps it so and has no decoder: both calls refuse, and
 * CrashHandler.setJavascriptMonitor then injects an empty script.
 */
public class Codec {
    public static String decodeKey(String encodedKey) {
        throw new UnsupportedOperationException("the JS monitor script stays encrypted");
    }

    public static String decrypt(String key, String data) {
        throw new UnsupportedOperationException("the JS monitor script stays encrypted");
    }
}
