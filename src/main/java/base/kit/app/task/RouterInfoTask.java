/*
 * Reads the joined Wi-Fi network's DHCP lease and link figures on a background thread. It delivers
 * them as newline-separated "key: value" text to every callback passed to execute. doInBackground
 * stores the callbacks and onPostExecute reads them back on the main thread. A null result stands
 * for Wi-Fi missing, off or without a gateway, and each callback gets onError(1, ...) for it.
 */
package base.kit.app.task;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.netease.uu.utils.AppContext;

import base.kit.app.callback.RouterInfoCallback;

/**
 * Reads what the device knows of the Wi-Fi router it is joined to (gateway, DNS, link) and hands
 * it to each callback as text lines; code 1 when Wi-Fi is off or not joined.
 */
public class RouterInfoTask extends AsyncTask<RouterInfoCallback, Void, String> {
    /**
     * Starts empty so onPostExecute always has an array to loop over; execute's arguments replace
     * it.
     */
    private RouterInfoCallback[] callbacks = new RouterInfoCallback[0];

    @Override
    protected String doInBackground(RouterInfoCallback... params) {
        callbacks = params;
        WifiManager wifi = (WifiManager) AppContext.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) return null;
        DhcpInfo dhcp = wifi.getDhcpInfo();
        // A gateway of 0 means there is no lease, which is taken as not joined.
        if (dhcp == null || dhcp.gateway == 0) return null;
        WifiInfo info = wifi.getConnectionInfo();
        StringBuilder text = new StringBuilder();
        text.append("gateway: ").append(ip(dhcp.gateway)).append('\n')
                .append("ip: ").append(ip(dhcp.ipAddress)).append('\n')
                .append("netmask: ").append(ip(dhcp.netmask)).append('\n')
                .append("dns: ").append(ip(dhcp.dns1)).append(", ").append(ip(dhcp.dns2)).append('\n');
        // The link lines are optional: the DHCP lines alone still count as success.
        if (info != null) {
            text.append("bssid: ").append(info.getBSSID()).append('\n')
                    .append("link speed: ").append(info.getLinkSpeed()).append(" Mbps\n")
                    .append("frequency: ").append(info.getFrequency()).append(" MHz\n")
                    .append("rssi: ").append(info.getRssi()).append(" dBm\n");
        }
        return text.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        for (RouterInfoCallback callback : callbacks) {
            if (result == null) {
                callback.onError(1, "wifi not connected");
            } else {
                callback.onSuccess(result);
            }
        }
    }

    /** DhcpInfo keeps addresses as little-endian ints. */
    private static String ip(int address) {
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >>> 24);
    }
}
