/*
 * Sends the installed version code and the build channel in one VersionCheckRequest and answers
 * through the callback in every branch. On failure or network error the answer is an empty Result
 * with success false. toResult turns the server's VersionResponse into the update decision, and
 * startUpdate hands a result to UpgradeHelper.
 */
package com.netease.uu.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.VersionResponse;
import com.netease.uu.request.VersionCheckRequest;

import config.AppBuildInfo;

/**
 * Checks the server for a newer release of the app and starts its update.
 */
public class VersionChecker {

    /**
     * The check's answer: what CheckVersionResult says about the newest release, and whether the
     * server answered at all (success; without it the rest is empty).
     */
    public static class Result extends CheckVersionResult {
        /**
         * False by default, so new Result() is the failed answer; the other fields are meaningful
         * only when this is true.
         */
        public boolean success;
    }

    public interface Callback {
        void onResult(Result result);
    }

    public static void checkVersion(Context context, Callback callback) {
        // Read once, so the request and the comparison in toResult use the same code.
        final int versionCode = AppUtils.getVersionCode();
        RequestManager.getInstance(context).add(new VersionCheckRequest(versionCode, AppBuildInfo.channel,
                new ResponseListener<VersionResponse>() {
                    @Override
                    public void onSuccess(VersionResponse response) {
                        callback.onResult(toResult(response, versionCode));
                    }

                    @Override
                    public boolean onFailure(FailureResponse<VersionResponse> failure) {
                        callback.onResult(new Result());
                        return false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        callback.onResult(new Result());
                    }
                }));
    }

    /**
     * The release against the installed versionCode: an update when the release is newer (or the
     * same code, when the server says to reinstall it), forced when the installed version is
     * below the oldest one still supported.
     */
    static Result toResult(VersionResponse response, int versionCode) {
        Result result = new Result();
        result.success = true;
        // For example, with 120 installed, a release 125 needs an update, a release 120 needs one
        // only with sameVersionCodeUpgrade, and a release 118 never does.
        result.needUpdate = response.currentVersion > versionCode
                || (response.sameVersionCodeUpgrade && response.currentVersion == versionCode);
        // Forced only when an update is also needed; for example, with 120 installed and release
        // 125, a minimum of 122 forces the update, while a minimum of 120 gives a plain one.
        result.forceUpdate = result.needUpdate && versionCode < response.minSupportVersion;
        result.channelCleaning = response.channelCleaning;
        result.currentVersion = response.currentVersion;
        result.minSupportVersion = response.minSupportVersion;
        result.versionName = response.versionName;
        // A missing description becomes the empty string, so the prompt can show it without a null
        // check.
        result.description = response.desc == null ? "" : response.desc;
        result.downloadUrl = response.downloadUrl;
        result.apkMd5 = response.apkMD5;
        result.useExternalForceUpgrade = response.useExternalForceUpgrade;
        result.upgradeUri = response.upgradeUris;
        result.upgradeReason = response.upgradeReason;
        return result;
    }

    /** Downloads and installs the release (the update screen). */
    public static void startUpdate(Context context, CheckVersionResult result) {
        UpgradeHelper.download(context, result);
    }
}
