/*
 * Collects package, version, channel, system level, model and language into a string map for the
 * page. The device id is added only when withDevice is set.
 */
package api;

import android.content.Context;
import android.os.Build;

import com.netease.uu.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import config.AppBuildInfo;

/**
 * What the app tells a web page about itself (get_app_info): its package, version, channel and the
 * system; the device's id too when asked (withDevice).
 */
public class AppInfoHelper {
    public static Map<String, String> getAppInfo(Context context, boolean withDevice) {
        HashMap<String, String> info = new HashMap<>();
        info.put("package", context.getPackageName());
        info.put("version_name", AppBuildInfo.versionName);
        info.put("version_code", String.valueOf(AppBuildInfo.VERSION_CODE));
        info.put("channel", AppBuildInfo.CHANNEL);
        info.put("os", "android");
        // The API level as text, such as "33", not the release name.
        info.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        info.put("model", Build.MODEL);
        // A BCP 47 tag of the default locale, such as "zh-CN".
        info.put("language", Locale.getDefault().toLanguageTag());
        if (withDevice) {
            // Without withDevice the map has no device_id key at all, not an empty one.
            info.put("device_id", DeviceUtils.getDeviceId());
        }
        return info;
    }
}
