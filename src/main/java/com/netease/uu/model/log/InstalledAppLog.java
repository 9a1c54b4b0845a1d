/*
 * Logs the installed apps' package names as a BaseLog event under the USER_INSTALLED_APP constant,
 * with the names in a JSON array under the key packages.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The packages of the apps that the user installed, logged at each start.
 */
public class InstalledAppLog extends BaseLog {
    public InstalledAppLog(List<String> packages) {
        super(USER_INSTALLED_APP, makeValue(packages));
    }

    private static JsonObject makeValue(List<String> packages) {
        JsonArray array = new JsonArray();
        // Names keep list order; an empty list still sends the key, with an empty array.
        for (String packageName : packages) {
            array.add(packageName);
        }
        JsonObject value = new JsonObject();
        value.add("packages", array);
        return value;
    }
}
