/*
 * Holds tunable numeric settings, grouped by key into speed-test values, Wi-Fi-to-cellular and
 * cellular-to-Wi-Fi ping, loss and deviation limits, a signal strength and a no-proxy duration.
 * Gson fills each field from the JSON key in its @SerializedName. Because the class has an
 * implicit no-argument constructor, Gson keeps the initial value written below for any key missing
 * from the JSON. Each ping pair comes as a plain value and a max, as do the loss and deviation
 * pairs.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.validation.Validatable;

public class NetworkSwitch implements Validatable {

    @Expose
    @SerializedName("new_speed_test_interval")
    public int nSpeedTestInterval = 300;

    @Expose
    @SerializedName("speed_test_timeout")
    public int speedTestTimeout = 1000;

    @Expose
    @SerializedName("speed_test_echo_times")
    public int speedTestEchoTimes = 10;

    @Expose
    @SerializedName("wifi_signal_strength")
    public int wifiSignalStrength = -80;

    @Expose
    @SerializedName("wifi2cellular_ping")
    public int wifi2cellularPing = 0;

    @Expose
    @SerializedName("wifi2cellular_ping_max")
    public int wifi2cellularPingMax = -1;

    @Expose
    @SerializedName("wifi2cellular_loss")
    public float wifi2cellularLoss = 0.0f;

    @Expose
    @SerializedName("wifi2cellular_loss_max")
    public float wifi2cellularLossMax = 0.2f;

    @Expose
    @SerializedName("new_wifi2cellular_deviation")
    public float nWifi2cellularDeviation = 40.0f;

    @Expose
    @SerializedName("new_wifi2cellular_deviation_max")
    public float nWifi2cellularDeviationMax = 60.0f;

    @Expose
    @SerializedName("cellular2wifi_ping")
    public int cellular2wifiPing = 0;

    @Expose
    @SerializedName("cellular2wifi_ping_max")
    public int cellular2wifiPingMax = -1;

    @Expose
    @SerializedName("cellular2wifi_loss")
    public float cellular2wifiLoss = 0.0f;

    @Expose
    @SerializedName("cellular2wifi_loss_max")
    public float cellular2wifiLossMax = 0.1f;

    @Expose
    @SerializedName("new_cellular2wifi_deviation")
    public float nCellular2wifiDeviation = 40.0f;

    @Expose
    @SerializedName("new_cellular2wifi_deviation_max")
    public float nCellular2wifiDeviationMax = 60.0f;

    @Expose
    @SerializedName("no_proxy_duration")
    public int noProxyDuration = 30000;

    @Override
    public boolean isValid() {
        // No range or consistency checks are made, so zero, negative or swapped min and max values
        // are accepted as they arrive and every parsed instance passes.
        return true;
    }
}
