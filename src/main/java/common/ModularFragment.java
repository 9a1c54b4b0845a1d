/*
 * Routes the fragment lifecycle into empty hooks that subclasses override, and tracks detachment
 * in A, so subclasses hook the short-named methods rather than the lifecycle methods themselves.
 */
package common;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.uu.core.BaseFragment;

/**
 * The app's base fragment (BaseFragment) under the short member names that some fragments use:
 * the hooks N (onCreate), V (onResume) and P (onDestroy); G() is isAdded, s() getActivity, g0()
 * requireContext, and A is true once the fragment is detached from its activity.
 */
public class ModularFragment extends BaseFragment {
    /**
     * False by default and again on every attach, true after onDetach; it stays false for a
     * fragment that was never attached.
     */
    public boolean A;

    public void N(Bundle savedInstanceState) {
    }

    public void V() {
    }

    public void P() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        V();
    }

    @Override
    public void onDestroy() {
        // P runs before super.onDestroy, so a subclass's cleanup still sees the fragment before
        // the base teardown.
        P();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        A = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        A = true;
    }

    public final boolean G() {
        return isAdded();
    }

    public final FragmentActivity s() {
        return getActivity();
    }

    public final Context g0() {
        return requireContext();
    }
}
