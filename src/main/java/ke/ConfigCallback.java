/*
 * Turns the liveness service's reply to a finished check into a detector callback. onSuccess
 * parses the JSON and forwards the verdict to detector.onPassed. Every failure path, whether
 * network or parsing, goes through onError, which logs the failure, reports it and then tells the
 * detector.
 */
package ke;

import com.netease.nis.alivedetected.AliveDetectedHelper;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import le.AnalyticsReporter;

/**
 * The service's verdict on a finished check: {"code": 200, "result": {"isPassed": ...}} passes or
 * fails it; any other reply is an error.
 */
public class ConfigCallback implements HttpUtil.ResponseCallBack {
    private final AliveDetectedHelper helper;
    private final AliveDetector detector;

    public ConfigCallback(AliveDetectedHelper helper, AliveDetector detector) {
        this.helper = helper;
        this.detector = detector;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject reply = new JSONObject(result);
            // A missing code reads as 0 through optInt, so {"msg":"busy"} becomes onError(0,
            // "busy") and {"code":401,"msg":"x"} becomes onError(401, "x").
            if (reply.optInt("code") != 200) {
                onError(reply.optInt("code"), reply.optString("msg"));
                return;
            }
            detector.onPassed(reply.getJSONObject("result").getBoolean("isPassed"));
        } catch (JSONException e) {
            onError(2, "bad check reply: " + e.getMessage());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.e("AliveDetectedHelper", "check failed: " + errorCode + " " + errorMsg);
        // Reported as type "3" with the numeric code turned into text, before the detector learns
        // of the failure.
        AnalyticsReporter.getInstance().report("3", helper.token, String.valueOf(errorCode), errorMsg, "");
        detector.onError(errorCode, errorMsg);
    }
}
