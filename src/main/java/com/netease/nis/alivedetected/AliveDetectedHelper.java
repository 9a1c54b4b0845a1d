/*
 * getConfig posts the business id and SDK version as a form and parses the reply in two steps. It
 * then sets the shared DetectConfig upload mode, clears its image paths, fills url and paramsJson
 * and tells the callback. Every failure goes through one onError, which logs it, reports it to
 * analytics and passes it on. HttpUtil calls back on its own thread, so the callback runs there
 * and not on the main thread. buildParams turns paramsJson back into form fields. uploadErrorPic
 * uses the configuration that AliveDetector keeps.
 */
package com.netease.nis.alivedetected;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.util.HashMap;
import java.util.Map;

import ke.DetectorCallback;
import le.AnalyticsReporter;
import sdk.nis.alive.detect.support.DetectConfig;
import sdk.nis.alive.detect.support.DetectUtils;

/**
 * The liveness check's talk with the liveness service for one business id (token): getConfig asks
 * for the check's actions and upload settings ({"code": 200, "result": "<Result's JSON>"}); after
 * it, url and paramsJson are the request that gets the service's verdict on the finished check.
 */
public class AliveDetectedHelper {
    public final String token;
    public String url;
    /**
     * url and paramsJson stay null until getConfig succeeds, so they should be read only after
     * onGetConfigSuccess.
     */
    public String paramsJson;

    public AliveDetectedHelper(String token) {
        this.token = token;
    }

    public void getConfig(final DetectorCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", token);
        params.put("sdkVersion", AliveDetector.SDK_VERSION);
        HttpUtil.doPostRequestByForm(DetectConfig.host() + "/v1/liveperson/config", params, null,
                new HttpUtil.ResponseCallBack() {
                    @Override
                    public void onSuccess(String reply) {
                        GetConfigResponse.Result result;
                        try {
                            GetConfigResponse response = new Gson().fromJson(reply, GetConfigResponse.class);
                            // If the reply parses to null, the error uses code -1 and the raw
                            // reply as its message. A code other than 200, or a missing result,
                            // passes the server's code and msg on. result is itself a JSON string
                            // and is parsed a second time below.
                            if (response == null || response.code != 200 || response.result == null) {
                                onError(response == null ? -1 : response.code, response == null ? reply : response.msg);
                                return;
                            }
                            result = new Gson().fromJson(response.result, GetConfigResponse.Result.class);
                        } catch (JsonSyntaxException e) {
                            onError(-2, "bad configuration: " + e.getMessage());
                            return;
                        }
                        // Mode "1" needs both an upload configuration and needSample; with either
                        // missing the mode is "2". For example, nosConfig present with needSample
                        // false gives "2".
                        DetectConfig.uploadMode = result.nosConfig != null && result.needSample ? "1" : "2";
                        // DetectConfig is static and shared, so clearing its image paths starts
                        // the new check without pictures from an earlier one.
                        DetectConfig.imagePaths.clear();
                        url = DetectConfig.host() + "/v1/liveperson/check";
                        JsonObject check = new JsonObject();
                        check.addProperty("businessId", token);
                        // paramsJson carries the business id and the token the service just
                        // issued, e.g. {"businessId":"b1","token":"t9"}.
                        check.addProperty("token", result.token);
                        paramsJson = check.toString();
                        // Missing actions become an empty string rather than null. hdActions are
                        // passed only when needHdImage is set, else null. The third argument is
                        // always false here.
                        callback.onGetConfigSuccess(result.token, result.actions == null ? "" : result.actions, false,
                                result.needCloudCheck, result.needHdImage ? result.hdActions : null, result.nosConfig);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.e("AliveDetectedHelper", "config failed: " + errorCode + " " + errorMsg);
                        // Reports event "3" with the business id, the code and the message,
                        // leaving the last field empty.
                        AnalyticsReporter.getInstance().report("3", token, String.valueOf(errorCode), errorMsg, "");
                        callback.onError(errorCode, errorMsg);
                    }
                });
    }

    /** The verdict request's form parameters, from paramsJson (an object of plain values). */
    public Map<String, String> buildParams(String json) {
        Map<String, String> params = new HashMap<>();
        // Each value is read with getAsString, so {"businessId":"b1","token":"t9"} gives
        // businessId=b1 and token=t9. An object as a value makes getAsString throw.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        return params;
    }

    /**
     * Uploads the saved picture of the action that a stopped check did not finish, to the object
     * that the configuration keeps for the errors of that action.
     */
    public void uploadErrorPic(String path, int passedCount, String action, Context context) {
        GetConfigResponse.NosConfig config = AliveDetector.getInstance().nosConfig;
        // passedCount picks the error slot of the action that was not finished. With two actions
        // passed it picks index 2. With no configuration, no slots, or only two slots, nothing is
        // uploaded.
        if (config == null || config.errorImageDatas == null || passedCount >= config.errorImageDatas.length) {
            return;
        }
        GetConfigResponse.ActionImageData target = config.errorImageDatas[passedCount];
        // A throw from uploadImage and a failure reported later both end as event "5" with the
        // action. The thrown case has an empty code and the exception's message as its text.
        try {
            DetectUtils.uploadImage(context, path, config, passedCount, new HttpUtil.ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    // target is used only for this log line.
                    Logger.d("AliveDetectedHelper", "error picture of " + action + " uploaded to " + target.objectName);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    AnalyticsReporter.getInstance().report("5", token, String.valueOf(errorCode), errorMsg, action);
                }
            });
        } catch (Exception e) {
            AnalyticsReporter.getInstance().report("5", token, "", String.valueOf(e.getMessage()), action);
        }
    }
}
