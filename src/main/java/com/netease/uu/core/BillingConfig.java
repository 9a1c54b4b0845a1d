/*
 * Holds one fixed key and a set of mutable static thresholds that other code reads and writes
 * directly, with no synchronisation or persistence here.
 */
package com.netease.uu.core;

/**
 * Google Play billing settings. GOOGLE_PAY_KEY, the app's Play licence key that purchases are
 * checked with, is not in the source: it is supplied at build time.
 */
public class BillingConfig {
    public static final String GOOGLE_PAY_KEY = "GOOGLE_PAY_KEY_PLACEHOLDER";

    // The thresholds of the automatic switch between Wi-Fi and cellular (NetworkSwitch's values),
    // as the network switch editor (debug tools) last set or loaded them.
    public static int speedTestInterval = 300;
    public static int speedTestTimeout = 1000;
    public static int speedTestEchoTimes = 10;
    public static int wifiSignalStrength = -80;
    /**
     * The wifi2cellular and cellular2wifi groups mirror each other, one per switching direction,
     * each with a lower value and a Max value for ping, loss and deviation.
     */
    public static int wifi2cellularPing = 0;
    public static int wifi2cellularPingMax = -1;
    public static float wifi2cellularLoss = 0.0f;
    public static float wifi2cellularLossMax = 0.2f;
    public static float wifi2cellularDeviation = 40.0f;
    public static float wifi2cellularDeviationMax = 60.0f;
    public static int cellular2wifiPing = 0;
    public static int cellular2wifiPingMax = -1;
    public static float cellular2wifiLoss = 0.0f;
    public static float cellular2wifiLossMax = 0.1f;
    public static float cellular2wifiDeviation = 40.0f;
    public static float cellular2wifiDeviationMax = 60.0f;
}
