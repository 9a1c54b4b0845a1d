package adsdk.platform.ads.core.interstitial;

import android.content.Context;

/**
 * STAND-IN for the ad SDK's rewarded-ad loader (an ad service, not rebuilt here). There is no ad
 * network on this host: load() finds no ad, so isLoaded() stays false and show() has nothing to
 * show; the listener hears nothing.
 */
public class RewardAdLoader {

    private boolean loaded;

    public RewardAdLoader(Context context, RewardAdListener listener) {
    }

    public void load() {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
