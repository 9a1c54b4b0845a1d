/*
 * Keeps one discover feed in memory, shared by every page that shows it, and publishes it through
 * discoverData. load sends one DiscoverRequest at a time. On success it replaces the feed (page 0)
 * or appends the albums of the new page, then posts a copy. Errors post a resource with no data,
 * and the feed that was already loaded is kept.
 */
package com.netease.uu.database;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.DiscoverResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.request.DiscoverRequest;
import com.netease.uu.utils.AppContext;

import java.util.ArrayList;

/**
 * The discover feed, page by page: refresh loads page 0 anew, loadMore appends the next page's
 * albums. Observers get a new DiscoverResponse (with its own album list) on each change, or an
 * ERROR/FAILED resource when a load did not succeed. The feed outlives the page that shows it,
 * so a page made again gets the loaded feed at once (start).
 */
public class DiscoverRepository {

    /**
     * Created lazily under a class lock, so every caller gets the same feed.
     */
    private static DiscoverRepository instance;

    public final MutableLiveData<Resource<DiscoverResponse>> discoverData = new MutableLiveData<>();

    private DiscoverResponse feed;
    /**
     * The number of the last page that loaded; -1 until the first success.
     */
    private int page = -1;
    /**
     * Set while a request is in flight. Each of the three callbacks clears it.
     */
    private boolean loading;

    public static synchronized DiscoverRepository getInstance() {
        if (instance == null) {
            instance = new DiscoverRepository();
        }
        return instance;
    }

    public void observe(LifecycleOwner owner, Observer<Resource<DiscoverResponse>> observer) {
        discoverData.observe(owner, observer);
    }

    /**
     * Hands an already loaded feed to the observers, else loads the first page.
     */
    public void start() {
        if (feed != null) {
            discoverData.setValue(Resource.success(snapshot()));
        } else {
            refresh();
        }
    }

    public void refresh() {
        load(0);
    }

    public void loadMore() {
        // Nothing happens before the first page arrives or after the server says there are no more
        // pages. Example: after page 2 has loaded, this asks for page 3.
        if (feed != null && feed.hasNext) {
            load(page + 1);
        }
    }

    private void load(final int target) {
        // one load at a time: a refresh asked for during a load ends with that load
        if (loading) {
            return;
        }
        loading = true;
        RequestManager.getInstance(AppContext.getContext()).add(new DiscoverRequest(target, new ResponseListener<DiscoverResponse>() {
            @Override
            public void onSuccess(DiscoverResponse response) {
                loading = false;
                if (target == 0 || feed == null) {
                    feed = response;
                } else {
                    feed.albumList.addAll(response.albumList);
                    feed.hasNext = response.hasNext;
                }
                // page moves only on success, so after an error the next loadMore asks for the
                // same page again.
                page = target;
                discoverData.setValue(Resource.success(snapshot()));
            }

            @Override
            public void onError(VolleyError error) {
                loading = false;
                discoverData.setValue(Resource.error());
            }

            @Override
            public boolean onFailure(FailureResponse<DiscoverResponse> failure) {
                loading = false;
                discoverData.setValue(Resource.failed());
                return false;
            }
        }));
    }

    /**
     * Observers get fresh lists, so the feed's later addAll never changes a list that a screen
     * already holds.
     */
    private DiscoverResponse snapshot() {
        DiscoverResponse copy = new DiscoverResponse();
        copy.galleryList = feed.galleryList == null ? null : new ArrayList<>(feed.galleryList);
        copy.albumList = new ArrayList<>(feed.albumList);
        copy.hasNext = feed.hasNext;
        return copy;
    }
}
