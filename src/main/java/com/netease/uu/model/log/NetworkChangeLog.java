/*
 * Builds a NETWORK_CHANGE log event recording the mobile network, wifi and VPN states as strings
 * passed in by the caller.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NetworkChangeLog extends BaseLog {

    public NetworkChangeLog(String mobileNetwork, String wifi, String vpn) {
        super("NETWORK_CHANGE", makeValue(mobileNetwork, wifi, vpn));
    }

    private static JsonElement makeValue(String mobileNetwork, String wifi, String vpn) {
        // vpn is added after the mobile_network/wifi pair, giving an object with three string
        // keys.
        JsonObject value = JsonObjectPairs.of("mobile_network", mobileNetwork, "wifi", wifi);
        value.addProperty("vpn", vpn);
        return value;
    }
}
