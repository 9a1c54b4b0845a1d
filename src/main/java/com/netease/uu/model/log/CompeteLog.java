/*
 * Builds a COMPETE log whose value lists which names from a fixed set of packages are installed on
 * the device, checked through PackageQueryHelper when the log is constructed.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.utils.PackageQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class CompeteLog extends BaseLog {

    /**
     * Fourteen days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
     */
    public static final long PERIOD = 14 * 24 * 60 * 60 * 1000L;

    // Packages reported when they are installed
    private static final List<String> COLLECTIONS = new ArrayList<String>() {{
        add("io.zhuozhuo.snail.android_snails");
        add("cn.wsds.gamemaster");
        add("com.lonlife.gameaccelerater");
        add("com.appcloud.XiongMao");
        add("com.xunlei.jsq");
        add("com.dolphin.android.browseturbo");
        add("com.qie.booster");
        add("com.gangclub.gamehelper");
    }};

    public CompeteLog() {
        super("COMPETE", makeValue());
    }

    private static JsonElement makeValue() {
        JsonObject value = new JsonObject();
        JsonArray array = new JsonArray();
        for (String packageName : COLLECTIONS) {
            // A package counts as installed when the helper returns non-null package info; absent
            // ones are left out, so the array may be empty.
            if (PackageQueryHelper.getInstance().getPackageInfo(packageName) != null) {
                array.add(packageName);
            }
        }
        value.add("packages", array);
        return value;
    }
}
