/*
 * Builds a WIFI_4G_ASSIST_RUNNING_INFO log from traffic counters, the accelerated game ids and a
 * series of network switch records. The static makeValue turns these into one JSON object before
 * the base constructor runs. The nested NetworkSwitchLog captures two probe results at a switch,
 * and the outer class reads its package-private fields when serializing.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.network.NetworkProbe;

import java.util.List;

public class Wifi4GAssistRunningInfoLog extends BaseLog {

    public Wifi4GAssistRunningInfoLog(List<NetworkSwitchLog> networkSwitchLogs,
                                      List<String> accelerated,
                                      long wifiUp, long wifiDown,
                                      long cellularUp, long cellularDown) {
        super("WIFI_4G_ASSIST_RUNNING_INFO", makeValue(networkSwitchLogs, accelerated, wifiUp, wifiDown, cellularUp, cellularDown));
    }

    /**
     * Produces an object with four flow counters, an accelerated_gids array copied from the list
     * in order, and a network_switch array with one object of eight properties per switch record,
     * also in list order.
     */
    private static JsonElement makeValue(List<NetworkSwitchLog> networkSwitchLogs, List<String> accelerated,
                                         long wifiUp, long wifiDown, long cellularUp, long cellularDown) {
        JsonObject value = new JsonObject();
        value.addProperty("wifi_network_flow_up", wifiUp);
        value.addProperty("wifi_network_flow_down", wifiDown);
        value.addProperty("cellular_network_flow_up", cellularUp);
        value.addProperty("cellular_network_flow_down", cellularDown);

        JsonArray appArray = new JsonArray();
        for (String app : accelerated) {
            appArray.add(app);
        }
        value.add("accelerated_gids", appArray);

        JsonArray switchArray = new JsonArray();
        for (NetworkSwitchLog log : networkSwitchLogs) {
            JsonObject switchLog = new JsonObject();
            switchLog.addProperty("wifi_ping", log.wifiPing);
            switchLog.addProperty("wifi_loss", log.wifiLoss);
            switchLog.addProperty("wifi_deviation", log.wifiDeviation);
            switchLog.addProperty("cellular_ping", log.cellularPing);
            switchLog.addProperty("cellular_loss", log.cellularLoss);
            switchLog.addProperty("cellular_deviation", log.cellularDeviation);
            switchLog.addProperty("wifi_signal_strength", log.wifiSignalStrength);
            switchLog.addProperty("cellular", log.cellular);
            switchArray.add(switchLog);
        }
        value.add("network_switch", switchArray);
        return value;
    }

    /**
     * One switch decision: Wi-Fi and cellular ping, loss and deviation, the Wi-Fi signal strength,
     * and whether the switch went to cellular.
     */
    public static class NetworkSwitchLog {

        int wifiPing;
        float wifiLoss;
        float wifiDeviation;

        int cellularPing;
        float cellularLoss;
        float cellularDeviation;

        int wifiSignalStrength;
        boolean cellular;

        // A missing probe result is recorded as -1
        public NetworkSwitchLog(NetworkProbe.ProbeResult wifi, NetworkProbe.ProbeResult cellular,
                                int wifiSignalStrength, boolean switchToCellular) {
            // Each network's three measurements are set as a group, so a record never mixes real
            // values with -1 for the same network. For example, a null cellular probe with a Wi-Fi
            // ping of 40 serializes as wifi_ping 40 and cellular_ping -1.
            if (wifi != null) {
                wifiPing = wifi.ping;
                wifiLoss = wifi.loss;
                wifiDeviation = wifi.deviation;
            } else {
                wifiPing = -1;
                wifiLoss = -1;
                wifiDeviation = -1;
            }

            if (cellular != null) {
                cellularPing = cellular.ping;
                cellularLoss = cellular.loss;
                cellularDeviation = cellular.deviation;
            } else {
                cellularPing = -1;
                cellularLoss = -1;
                cellularDeviation = -1;
            }

            this.wifiSignalStrength = wifiSignalStrength;
            // The cellular field stores the switch direction, not a cellular probe; the JSON key
            // cellular carries this flag.
            this.cellular = switchToCellular;
        }
    }
}
