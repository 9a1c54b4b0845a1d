/*
 * Sends problem reports to the liveness service through one eagerly created shared instance. Each
 * report posts a form carrying the caller's type, token, code, message and action, plus the app
 * and device fields held in info. The static helpers read the app's label and version name from
 * the package manager.
 */
package le;

import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.util.HashMap;
import java.util.Map;

import sdk.nis.alive.detect.support.DetectConfig;

/**
 * Reports the liveness checks' problems (type "1" bad parameters, "3" the service, "5" an upload,
 * "6" the engine did not start, "9" a check stopped before its actions were done) to the liveness
 * service, with the app and device that ReportInfo describes.
 */
public class AnalyticsReporter {

    public static class ReportInfo {
        public String token;
        public String appName;
        public String appVersion;
        public String model;
        public String osVersion;
        public String sdkVersion;
    }

    private static final AnalyticsReporter instance = new AnalyticsReporter();

    /**
     * No code here sets these fields; report reads them on every call, so a change shows up in the
     * next report.
     */
    public final ReportInfo info = new ReportInfo();
    public Context context;

    public static AnalyticsReporter getInstance() {
        return instance;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version string instead of an exception.
            return "";
        }
    }

    public void report(String type, String token, String code, String message, String action) {
        Logger.d("AnalyticsReporter", "report " + type + " " + code + " " + message + " " + action);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("token", token);
        params.put("code", code);
        params.put("msg", message);
        params.put("action", action);
        params.put("appName", info.appName);
        params.put("appVersion", info.appVersion);
        params.put("model", info.model);
        params.put("osVersion", info.osVersion);
        params.put("sdkVersion", info.sdkVersion);
        // Both callback arguments are null, so report does nothing with the outcome of the post
        // and returns straight after sending.
        HttpUtil.doPostRequestByForm(DetectConfig.host() + "/v1/liveperson/report", params, null, null);
    }
}
