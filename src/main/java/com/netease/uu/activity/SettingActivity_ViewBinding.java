/*
 * Assigns eleven settings view fields of a SettingActivity through a_2 calls and keeps the
 * activity so unbind can null the same fields. The two switches pass SwitchCompat, and two
 * containers pass the app's CheckableRelativeLayout. unbind expects to run once after
 * construction: it drops target and clears every field in the constructor's order.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;
import com.netease.uu.widget.CheckableRelativeLayout;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which relies on it to reach the activity.
     */
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        this.target = settingActivity;
        settingActivity.mAutoLaunch = a_2.e(view, R.id.auto_launch, "field 'mAutoLaunch'", SwitchCompat.class);
        settingActivity.mDoubleAssuranceContainer = a_2.e(view, R.id.double_assurance_container, "field 'mDoubleAssuranceContainer'", CheckableRelativeLayout.class);
        settingActivity.mDoubleAssuranceDesc = a_2.e(view, R.id.double_assurance_desc, "field 'mDoubleAssuranceDesc'", TextView.class);
        settingActivity.mPushContainer = a_2.e(view, R.id.push_container, "field 'mPushContainer'", CheckableRelativeLayout.class);
        settingActivity.mClearCache = a_2.d(view, R.id.clear_cache, "field 'mClearCache'");
        settingActivity.mCacheSize = a_2.e(view, R.id.cache_size, "field 'mCacheSize'", TextView.class);
        settingActivity.mAboutUs = a_2.d(view, R.id.about_us, "field 'mAboutUs'");
        settingActivity.mAboutUsRedPoint = a_2.d(view, R.id.about_us_redpoint, "field 'mAboutUsRedPoint'");
        settingActivity.mLogout = a_2.d(view, R.id.logout, "field 'mLogout'");
        settingActivity.mDualWifiSwitch = a_2.e(view, R.id.dual_wifi_switch, "field 'mDualWifiSwitch'", SwitchCompat.class);
        settingActivity.mVideoPlay = a_2.d(view, R.id.video_play, "field 'mVideoPlay'");
    }

    @Override
    public void unbind() {
        // Needs target still set: with no check here, a second call would throw
        // NullPointerException at the first field write.
        SettingActivity settingActivity = this.target;
        this.target = null;
        // Mirrors the constructor field for field, so a field added there needs a matching null
        // here.
        settingActivity.mAutoLaunch = null;
        settingActivity.mDoubleAssuranceContainer = null;
        settingActivity.mDoubleAssuranceDesc = null;
        settingActivity.mPushContainer = null;
        settingActivity.mClearCache = null;
        settingActivity.mCacheSize = null;
        settingActivity.mAboutUs = null;
        settingActivity.mAboutUsRedPoint = null;
        settingActivity.mLogout = null;
        settingActivity.mDualWifiSwitch = null;
        settingActivity.mVideoPlay = null;
    }
}
