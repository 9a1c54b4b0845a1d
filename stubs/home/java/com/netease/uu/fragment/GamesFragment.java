package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.uu.core.BaseFragment;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/fragment/GamesFragment.java (the games tab
 * with discover, issue 7, not yet in the build): an empty page with only the members that the home
 * tabs (MainFragment) call, so that the home screen compiles and its tab bar and page switches run.
 * Delete this file when the real GamesFragment comes into the build.
 */
public class GamesFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
    }

    public void showLeaderboard(String keyword) {
    }

    void updateDiscoverState(boolean triggered) {
    }
}
