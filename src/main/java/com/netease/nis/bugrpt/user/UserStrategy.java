/*
 * Holds the switches the reporter reads (native crash, ANR, startup info) and the user data that
 * toJson turns into the user part of each report. The plain setters are unsynchronized writes. The
 * parameter map, the track log and toJson share the object's lock, so a report built on another
 * thread sees a consistent map and log. Only the native-crash switch has a setter; the ANR and
 * startup switches have only getters.
 */
package com.netease.nis.bugrpt.user;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the reporter collects and the user data that goes with each report: app id, user id,
 * scene, tag, user-defined parameters and the track log (breadcrumbs, newest last, at most
 * MAX_TRACK_LOG characters).
 */
public class UserStrategy {
    /**
     * The limit is in characters and includes the newline added after each record.
     */
    public static final int MAX_TRACK_LOG = 10240;

    private final Context context;
    private String appId;
    private String userId;
    private String scene;
    private String userTag;
    private boolean collectNdkCrash = true;
    private boolean anrMonitored = true;
    private boolean startupInfoMonitored = true;
    /**
     * LinkedHashMap keeps insertion order, so user_params lists keys in the order they were first
     * added; a repeated key replaces its value but keeps its place.
     */
    private final Map<String, String> userDefinedParams = new LinkedHashMap<>();
    private final StringBuilder trackLog = new StringBuilder();

    public UserStrategy(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setCollectNdkCrash(boolean collect) {
        this.collectNdkCrash = collect;
    }

    public boolean isNdkCrashMonitored() {
        return collectNdkCrash;
    }

    public boolean isAnrMonitored() {
        return anrMonitored;
    }

    public boolean isStartupInfoMonitored() {
        return startupInfoMonitored;
    }

    public synchronized void addUserDefinedParam(String key, String value) {
        // A pair with a null key or a null value is ignored rather than stored.
        if (key != null && value != null) {
            userDefinedParams.put(key, value);
        }
    }

    /**
     * Adds one line to the track log; the oldest text is dropped past MAX_TRACK_LOG characters.
     */
    public synchronized void appendTrackLog(String record) {
        if (record == null) {
            return;
        }
        // Each record ends with a newline, so records stay one per line.
        trackLog.append(record).append('\n');
        if (trackLog.length() > MAX_TRACK_LOG) {
            // Trims from the front so the newest text stays. Example: with 10240 characters held,
            // appending "abc" adds 4 (with the newline) for 10244, so the first 4 characters are
            // removed; the cut can fall in the middle of an old line.
            trackLog.delete(0, trackLog.length() - MAX_TRACK_LOG);
        }
    }

    /**
     * Called after an uncaught exception was reported; this app registers no handler of its own.
     */
    public void dealUserUncaughtExceptionCallback(Thread thread, Throwable throwable) {
    }

    /**
     * Called with the report of a native crash before it is sent; this app registers no handler of
     * its own.
     */
    public void dealNdkCrashCallback(String content) {
    }

    /**
     * The user part of a report.
     */
    public synchronized JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With org.json, putting a null value removes the key, so an unset id, scene or tag is
        // absent from the JSON rather than null.
        json.put("app_id", appId);
        json.put("user_id", userId);
        json.put("scene", scene);
        json.put("user_tag", userTag);
        json.put("user_params", new JSONObject(userDefinedParams));
        // The whole log, up to MAX_TRACK_LOG characters, goes into every report.
        json.put("track_log", trackLog.toString());
        return json;
    }
}
