package com.netease.nis.bugrpt.crash.JS;

/**
 * STAND-IN for the crash reporter's encrypted WebView JS monitor script and its key, which are not
 * in this source: both are empty (see util.Codec, which decodes nothing).
 */
public class JsScripts {
    public static final String MONITOR_SCRIPT = "";
    public static final String ENCODED_KEY = "";
}
