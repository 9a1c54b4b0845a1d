/*
 * Handles the response to the setup request that MainFragment sends once the main thread goes
 * idle. The response is saved to AppPrefs, the first splash screen's media is preloaded, and
 * AppsFlyer tracking is switched to the server's choice; failures and errors change nothing.
 */
package com.netease.uu.fragment;

import client.common.app.callback.ApiCallback;
import common.kit.app.sdk.tracking.AppsFlyerHelper;
import com.netease.uu.utils.ImageLoader;

import com.android.volley.VolleyError;
import com.netease.uu.model.SplashScreenConfig;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.VideoPreloadHelper;

class SetupCallback extends ApiCallback<SetupResponse> {
    SetupCallback(MainFragment mainFragment) {
    }

    @Override
    public void onSuccess(SetupResponse response) {
        AppPrefs.saveSetupResponse(response);

        // Preloads the first splash screen's image and video.
        if (!response.splashScreenConfigs.isEmpty()) {
            SplashScreenConfig config = response.splashScreenConfigs.get(0);
            ImageLoader.getInstance().loadImage(config.imgUrl, null);
            VideoPreloadHelper.preload(config.videoUrl);
        }

        // Applied on each successful response, so the server can switch tracking on or off between
        // launches.
        AppsFlyerHelper.setEnabled(response.enableAppsflyer);
    }

    @Override
    public boolean onFailure(FailureResponse<SetupResponse> failureResponse) {
        return false;
    }

    @Override
    public void onError(VolleyError error) {
    }
}
