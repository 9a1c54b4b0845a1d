/*
 * Loads a reward ad when the activity is created and shows it from onResume once the loader
 * reports it loaded. When the activity finishes it shows a cancel toast unless rewarded is set,
 * and it turns off the exit animation.
 */
package com.netease.uu.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import adsdk.platform.ads.core.interstitial.RewardAdListener;
import adsdk.platform.ads.core.interstitial.RewardAdLoader;

import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.widget.UUToast;

@Deprecated
public class AdMobActivity extends UUActivity {

    private RewardAdLoader interstitialAd;
    private boolean adShown = false;
    private boolean rewarded = false;

    // Shows the ad once, only when it is loaded and the activity is still active
    private void showAdIfReady() {
        if(interstitialAd.isLoaded() && isActivityResumed()) {
            // Stops a second show on later resumes, since the loader can still report loaded.
            if(adShown) return;
            if(isFinishing()) return;
            adShown = true;
            interstitialAd.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(!rewarded) {
            UUToast.display(R.string.exchange_canceled);
        }
        // Zero for both animation ids turns off the transition when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admob);
        ButterKnife.bind(this);

        // A recreated instance cancels at once instead of loading a new ad. Calling finish in
        // onCreate skips onResume, so the loader, which is never created on this path, is never
        // read.
        if(savedInstanceState != null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        getIntent().getStringExtra("random");
        interstitialAd = new RewardAdLoader(this, new RewardAdListener() {
        });

        interstitialAd.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAdIfReady();
    }
}
