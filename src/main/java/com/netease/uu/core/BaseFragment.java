package com.netease.uu.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.netease.ps.framework.network.RequestManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates the layout that the subclass names, queues its requests
 * under its own tag (cancelled with it), delivers its EventBus subscriptions while it lives, and
 * tells it when it is shown. A subclass's hand-written ButterKnife binding (its _ViewBinding class)
 * fills its views once they are inflated. Many fragments name the Fragment members by short names:
 * the hooks p0 (onCreate), O0 (onViewCreated), K0 (onResume), F0 (onPause), L0
 * (onSaveInstanceState), C1 (setUserVisibleHint), w0 (onDestroyView) and u0 (onDestroy) are called
 * from those, and q, x, v, w, K, Q, Z, a0, f0, D and u1 are getActivity, getContext, getArguments,
 * getChildFragmentManager, getResources, getString, isAdded, isDetached, isRemoving,
 * getLayoutInflater and setArguments.
 */
public class BaseFragment extends Fragment {

    /**
     * The layout to inflate; 0 for none.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return t0(inflater, container, savedInstanceState);
    }

    /**
     * onCreateView under its short name, which subclasses override (calling super for the layout).
     */
    public View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p0(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        O0(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        F0();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L0(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        C1(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        w0();
    }

    public void p0(Bundle savedInstanceState) {
    }

    public void O0(View view, Bundle savedInstanceState) {
    }

    public void K0() {
    }

    public void F0() {
    }

    public void L0(Bundle outState) {
    }

    public void C1(boolean isVisibleToUser) {
    }

    public void w0() {
    }

    public void u0() {
    }

    public final FragmentActivity q() {
        return getActivity();
    }

    public final Context x() {
        return getContext();
    }

    public final Bundle v() {
        return getArguments();
    }

    public final FragmentManager w() {
        return getChildFragmentManager();
    }

    public final Resources K() {
        return getResources();
    }

    public final String Q(int resId) {
        return getString(resId);
    }

    public final boolean Z() {
        return isAdded();
    }

    public final boolean a0() {
        return isDetached();
    }

    public final boolean f0() {
        return isRemoving();
    }

    public final LayoutInflater D() {
        return getLayoutInflater();
    }

    public final void u1(Bundle args) {
        setArguments(args);
    }

    public final Fragment H() {
        return getParentFragment();
    }

    public final View U() {
        return getView();
    }

    public final boolean T() {
        return getUserVisibleHint();
    }

    /**
     * Called when the page that shows this fragment is shown again (GamesFragment.onPageShown).
     */
    protected void onFragmentResume() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses that register themselves earlier are left as they are. A fragment without
        // subscriber methods is refused by EventBus, which is ignored.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
        K0();
    }

    /**
     * Called each time the fragment is shown (resumed).
     */
    protected void onVisible() {
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getContext() != null) {
            RequestManager.getInstance(getContext()).requestQueue.cancelAll(this);
        }
        super.onDestroy();
        u0();
    }

    public void addRequest(Request req) {
        req.setTag(this);
        RequestManager.getInstance(requireContext()).requestQueue.add(req);
    }

    public void sendRequest(Request req) {
        addRequest(req);
    }
}
