/*
 * Subclasses choose a layout by overriding getLayoutId or getLayoutResId, and get view binding,
 * EventBus registration, request cancellation and a resume hook without extra code. Registration
 * starts in onStart and lasts until onDestroy, so events also arrive while the fragment is
 * stopped. Requests sent through addRequest are tagged with the fragment, which lets onDestroy
 * cancel them all with one call.
 */
package com.netease.uu.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.netease.ps.framework.network.RequestManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates the layout that the subclass names, queues its requests
 * under its own tag (cancelled with it), delivers its EventBus subscriptions while it lives, and
 * tells it when it is shown. A subclass's hand-written ButterKnife binding (its _ViewBinding class)
 * fills its views once they are inflated.
 */
public class BaseFragment extends Fragment {

    /**
     * The layout to inflate; 0 for none.
     */
    public int getLayoutId() {
        // Either method can be overridden; the default chain ends in 0, meaning no layout.
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            // With no layout, nothing is inflated and ButterKnife is not run.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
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
        // onVisible runs on every resume, including the first.
        onVisible();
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
        // A detached fragment has no context, and then no request is cancelled.
        if (getContext() != null) {
            RequestManager.getInstance(getContext()).requestQueue.cancelAll(this);
        }
        super.onDestroy();
    }

    public void addRequest(Request req) {
        req.setTag(this);
        // requireContext throws if the fragment is not attached, so requests can only be added
        // while it is.
        RequestManager.getInstance(requireContext()).requestQueue.add(req);
    }

    public void sendRequest(Request req) {
        addRequest(req);
    }
}
