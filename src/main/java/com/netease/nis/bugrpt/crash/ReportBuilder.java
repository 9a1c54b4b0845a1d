/*
 * The content is fixed at construction. Platform and category come from chained setters that
 * return this. build assembles the JSON when it is called, so "time" is the moment of building,
 * not of construction. A typical use is new
 * ReportBuilder(trace).setPlatform("java").setCategory("exception").build(context, params,
 * strategy).
 */
package com.netease.nis.bugrpt.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.netease.nis.bugrpt.user.UserStrategy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One report: its content (a stack trace or a log), the platform that it comes from ("java", the
 * native one, "js") and its category ("exception", "catchedexception", "userlog", "anr",
 * "startup").
 */
public class ReportBuilder {
    private final String content;
    private String platform;
    private String category;

    public ReportBuilder(String content) {
        this.content = content;
    }

    public ReportBuilder setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public ReportBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The report's JSON body: the content with the app, device, SDK versions and user data.
     */
    public JSONObject build(Context context, JSONObject params, UserStrategy strategy) throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put removes the key when the value is null, so an unset platform or category
        // is simply absent from the report.
        json.put("platform", platform);
        json.put("category", category);
        json.put("content", content);
        json.put("time", System.currentTimeMillis());
        if (context != null) {
            json.put("package", context.getPackageName());
            // Any failure to read the package info leaves app_version as an empty string instead
            // of failing the report.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                json.put("app_version", info.versionName);
            } catch (Exception e) {
                json.put("app_version", "");
            }
        }
        json.put("os_version", Build.VERSION.SDK_INT);
        json.put("model", Build.MODEL);
        // params is copied by reparsing its text, so later changes to the caller's object do not
        // reach this report. Without params, an empty object is sent.
        json.put("sdk_versions", params == null ? new JSONObject() : new JSONObject(params.toString()));
        if (strategy != null) {
            // Without a strategy, the report has no "user" key.
            json.put("user", strategy.toJson());
        }
        return json;
    }
}
