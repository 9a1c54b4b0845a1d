package com.netease.uu.fragment;

import androidx.fragment.app.Fragment;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/fragment/VipEntranceFragment.java (the VIP
 * card of the "me" tab, issue 9, not yet in the build): only the member that the home tabs
 * (MainFragment) call, so that the home screen compiles. Delete this file when the real
 * VipEntranceFragment comes into the build.
 */
public class VipEntranceFragment extends Fragment {
    public final void showEntrance() {
    }
}
