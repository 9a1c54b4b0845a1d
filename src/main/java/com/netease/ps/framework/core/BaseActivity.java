package com.netease.ps.framework.core;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import com.netease.ps.framework.network.RequestManager;

public class BaseActivity extends AppCompatActivity
{
    public boolean hasResumed = false;

    /**
     * Tagging with this activity lets onDestroy cancel every request it queued.
     */
    public void addToRequestQueue(Request req)
    {
        req.setTag(this);
        RequestManager.getInstance(this).requestQueue.add(req);
    }

    @Override
    public void onDestroy()
    {
        RequestManager.getInstance(this).requestQueue.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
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
     * Called on every resume after the first one.
     */
    public void onResumedAgain() {}
}
