/*
 * Holds one snapshot of wifi and cellular link figures copied from two a_2.b_2 objects, together
 * with the Wi-Fi signal strength and the isCellular flag. Unlike the log classes above, it does
 * not extend BaseLog and only has package-visible fields set in the constructor.
 */
package com.netease.uu.model.log;

import com.netease.uu.e.a_2;

public class NetworkSwitchLog
{
    int wifiPing;
    float wifiLoss;
    float wifiDeviation;

    int cellularPing;
    float cellularLoss;
    float cellularDeviation;

    int wifiSignalStrength;
    boolean cellular;

    public NetworkSwitchLog( a_2.b_2 wifi, a_2.b_2 cellular,
                             int wifiSignalStrength, boolean isCellular )
    {
        // Each side is filled on its own: a null argument sets that side's ping, loss and
        // deviation to -1, not zero. For example, a null cellular with a present wifi copies
        // wifi.b, .c and .d and sets all three cellular fields to -1.
        if ( wifi != null )
        {
            this.wifiPing = wifi.b;
            this.wifiLoss = wifi.c;
            this.wifiDeviation = wifi.d;
        }
        else
        {
            this.wifiPing = -1;
            this.wifiLoss = -1f;
            this.wifiDeviation = -1f;
        }

        if ( cellular != null )
        {
            this.cellularPing = cellular.b;
            this.cellularLoss = cellular.c;
            this.cellularDeviation = cellular.d;
        }
        else
        {
            this.cellularPing = -1;
            this.cellularLoss = -1f;
            this.cellularDeviation = -1f;
        }

        this.wifiSignalStrength = wifiSignalStrength;
        this.cellular = isCellular;
    }
}
