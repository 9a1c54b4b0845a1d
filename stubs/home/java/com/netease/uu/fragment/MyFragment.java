package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.uu.core.BaseFragment;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/fragment/MyFragment.java (the "me" tab,
 * issue 9, not yet in the build): an empty page with only the members that the home tabs
 * (MainFragment) call, so that the home screen compiles and its tab bar and page switches run.
 * Delete this file when the real MyFragment comes into the build.
 */
public class MyFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    void setNoticeRedPoint(boolean showRedPoint) {
    }

    void setCardPackageRedPoint(boolean showRedPoint) {
    }

    void setFeedbackRedPoint(boolean showRedPoint) {
    }
}
