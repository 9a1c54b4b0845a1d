package adsdk.platform.ads.core.interstitial;

/**
 * STAND-IN for the ad SDK's rewarded-ad listener (an ad service, not rebuilt here). The app's one
 * listener (AdMobActivity's) overrides nothing, so it has no members.
 */
public interface RewardAdListener {
}
