/*
 * Static readers of device state, each fetched fresh on every call, plus aliases under shorter
 * names. Network type comes from NetworkUtils, the Wi-Fi level from WifiManager and storage from
 * StatFs on the data directory. Battery data comes from the sticky ACTION_BATTERY_CHANGED
 * broadcast, read by registering a null receiver, so nothing stays registered.
 */
package ei;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.utils.AppContext;

/**
 * Device state that the logs and feedback record: network, Wi-Fi signal, storage and battery.
 */
public class DeviceInfo {

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType();
    }

    public static String networkType() {
        return getNetworkType();
    }

    /**
     * The Wi-Fi signal level from 0 (weakest) to 4, or -1 when not on Wi-Fi.
     */
    public static int getWifiSignalStrength() {
        Context context = AppContext.getContext();
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Being off Wi-Fi, or having no connection info, gives -1, which lies outside the range of
        // a real level.
        if (wm == null || !NetworkUtils.isWifi(context) || wm.getConnectionInfo() == null) {
            return -1;
        }
        // calculateSignalLevel maps the RSSI onto the given number of buckets, here 5, so the
        // result is 0 to 4.
        return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
    }

    public static int wifiSignalStrength() {
        return getWifiSignalStrength();
    }

    /**
     * Free and total bytes of the app's data storage, as "free/total".
     */
    public static String getStorageInfo() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both values are in bytes, for example "12884901888/64000000000"; the available figure
        // counts only space usable by apps.
        return stat.getAvailableBytes() + "/" + stat.getTotalBytes();
    }

    public static String storageInfo() {
        return getStorageInfo();
    }

    private static Intent batteryStatus() {
        // The broadcast is sticky, so registering a null receiver returns the last one sent
        // without subscribing; null means none has been sent yet.
        return AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The battery charge in percent, or -1 when unknown.
     */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Converts to a percentage with integer division: level 37 on scale 50 gives 37*100/50 =
        // 74. A missing extra or a zero scale gives -1 instead of dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * One of BatteryManager's BATTERY_STATUS_* values (charging, discharging, full ...).
     */
    public static int getBatteryState() {
        Intent status = batteryStatus();
        // A missing intent or a missing extra both fall back to BATTERY_STATUS_UNKNOWN.
        return status == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : status.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    /**
     * The charge in percent and the BATTERY_STATUS_* value, as "level/state".
     */
    public static String getBatteryInfo() {
        // Each half reads the battery intent separately, so the two values may come from different
        // broadcasts; an unknown level shows as -1 before the slash.
        return getBatteryLevel() + "/" + getBatteryState();
    }
}
