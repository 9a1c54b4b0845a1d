package com.netease.ps.framework.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;

import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.event.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity
{
    public boolean hasResumed = false;

    private final long createdAt = SystemClock.elapsedRealtime();

    /**
     * Tagging with this activity lets onDestroy cancel every request it queued.
     */
    public void addToRequestQueue(Request req)
    {
        req.setTag(this);
        RequestManager.getInstance(this).requestQueue.add(req);
    }

    /**
     * The request is queued under this activity's tag, so it is cancelled with the activity.
     */
    public void addRequest(Request req)
    {
        addToRequestQueue(req);
    }

    public void sendRequest(Request req)
    {
        addToRequestQueue(req);
    }

    /**
     * Sends a request of this screen (cancelled with it, as addRequest).
     */
    public void postTask(Request req)
    {
        addToRequestQueue(req);
    }

    public void cancelRequest(Request req)
    {
        req.cancel();
    }

    public BaseActivity getActivity()
    {
        return this;
    }

    public Context getCurrentContext()
    {
        return this;
    }

    /**
     * The toolbar becomes the action bar, with an up button that acts as back.
     */
    public void initToolbar(Toolbar toolbar)
    {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setupToolbar(Toolbar toolbar)
    {
        initToolbar(toolbar);
    }

    @Override
    protected void onDestroy()
    {
        RequestManager.getInstance(this).requestQueue.cancelAll(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(networkSubscriber)) {
            EventBus.getDefault().register(networkSubscriber);
        }
        // The first resume only sets the flag. onResumedAgain runs from the second resume on.
        if (!hasResumed)
        {
            hasResumed = true;
        }
        else
        {
            onResumedAgain();
        }
    }

    /**
     * Hears the phone's network (NetworkStateEvent) while the screen is in front.
     */
    public class NetworkSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetworkStateEvent(NetworkStateEvent event) {
            onNetworkStateChanged(event);
        }
    }

    private final Object networkSubscriber = new NetworkSubscriber();

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(networkSubscriber);
        super.onPause();
    }

    /** The phone gained or lost its network, while the screen is in front. */
    public void onNetworkStateChanged(NetworkStateEvent event) {
    }

    /** The view that the screen's snackbars show in. */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Called on every resume after the first one.
     */
    public void onResumedAgain() {}

    /**
     * How long (ms) the screen has been open, for the stay-time logs.
     */
    public long getStayDuration() {
        return SystemClock.elapsedRealtime() - createdAt;
    }

    public long getElapsedTime() {
        return getStayDuration();
    }

    public void enqueueRequest(Request req) {
        addRequest(req);
    }
}
