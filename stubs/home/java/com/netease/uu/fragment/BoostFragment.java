package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.uu.core.BaseFragment;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/fragment/BoostFragment.java (the boost tab,
 * issue 8, not yet in the build): an empty page with only the members that the home tabs
 * (MainFragment) call, so that the home screen compiles and its tab bar and page switches run.
 * Delete this file when the real BoostFragment comes into the build.
 */
public class BoostFragment extends BaseFragment {
    public static BoostFragment newInstance() {
        return new BoostFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    boolean canScrollUp() {
        return false;
    }

    public void refreshBoostList() {
    }

    public void setTabSelected(boolean tabSelected) {
    }

    void selectPage(int position) {
    }

    public synchronized boolean refreshUZoneTab(boolean animateAfterStartUZoneBorn, String localId, boolean restored) {
        return false;
    }

    void refreshListContent() {
    }
}
