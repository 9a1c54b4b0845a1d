/*
 * Persists one NetworkSwitch as JSON under the "network_switch" preference: save serializes it
 * with GsonHelper and load parses it back, so load returns whatever save last wrote.
 */
package com.netease.uu.utils;

import com.netease.uu.model.NetworkSwitch;

import we.GsonHelper;

/**
 * Keeps the network switch thresholds that the debug tools set (NetworkSwitch, as JSON in the
 * settings).
 */
public class NetworkSwitchStore {

    /** The saved thresholds, or null before the first save. */
    public static NetworkSwitch load() {
        String json = AppPrefs.getPreferences().getString("network_switch", null);
        return json == null ? null : new GsonHelper().fromJson(json, NetworkSwitch.class);
    }

    public static void save(NetworkSwitch networkSwitch) {
        // apply writes to disk later, but a following load already sees the new string.
        AppPrefs.getPreferences().edit().putString("network_switch", new GsonHelper().toJson(networkSwitch)).apply();
    }
}
