package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.uu.core.BaseFragment;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/fragment/UZoneFragment.java (the boost tab's
 * U-Zone page, issue 13, not yet in the build): an empty page with only the members that
 * BoostFragment calls, so that the boost tab compiles and runs. Delete this file when the real
 * UZoneFragment comes into the build.
 */
public class UZoneFragment extends BaseFragment {
    public static UZoneFragment newInstance() {
        return new UZoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void toggleFloatingBall(boolean isOnJumpPage) {
    }
}
