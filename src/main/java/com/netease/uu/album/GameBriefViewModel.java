/*
 * Pages through an album's games by matching network answers to waiting lists through process-wide
 * static state. A request is announced with pending and its answer comes through publish, which
 * routes it to every observed model whose album, sort and page match, or parks an unclaimed first
 * page for request to pick up later. Each model tracks its own album, sort, page and whether more
 * pages exist. deliver calls LiveData.setValue, which must run on the main thread, so publish and
 * the load methods must run there too.
 */
package com.netease.uu.album;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.response.GameAlbumPageResponse;
import com.netease.uu.utils.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import request.SubAlbumRequest;

/**
 * The pages of one album's games for an album list, in the chosen sort. Pages come from
 * SubAlbumRequest, which the album screen may send before the list exists: a first page that
 * arrives with no list waiting is kept for it, and a first page already on its way is not asked
 * for again. Observers get each page (page 0 replaces, later pages add), or null when a page
 * could not be loaded.
 */
public class GameBriefViewModel {

    /**
     * One page of the album.
     */
    public static class Result {
        public final int page;
        public final boolean hasMore;
        public final String title;
        public final List<GameBrief> briefs;

        Result(int page, GameAlbumPageResponse response) {
            this.page = page;
            this.hasMore = response.hasNext;
            this.title = response.title;
            this.briefs = new ArrayList<>(response.briefList);
        }
    }

    /**
     * Models whose observe has been called and whose owner is not yet destroyed; publish reaches
     * only these.
     */
    private static final Set<GameBriefViewModel> live = new HashSet<>();
    /**
     * Keys of requests announced through pending and not yet published; request does not send
     * these again.
     */
    private static final Set<String> pending = new HashSet<>();
    /**
     * First pages that arrived when no live model matched, keyed by album/0/sort; request removes
     * each as it takes it, so a parked page is delivered at most once.
     */
    private static final Map<String, GameAlbumPageResponse> firstPages = new HashMap<>();

    private final MutableLiveData<Result> data = new MutableLiveData<>();
    private String albumId;
    /**
     * -1 is the album's own order, so a model that never called loadBySort asks for that order.
     */
    private int sort = -1;
    private int page;
    private boolean hasMore;
    private boolean moreFailed;

    public GameBriefViewModel(String albumId) {
        this.albumId = albumId;
    }

    private static String key(String albumId, int page, int sort) {
        // For example, album "a1", page 2 and sort -1 give "a1/2/-1".
        return albumId + "/" + page + "/" + sort;
    }

    /**
     * A SubAlbumRequest for this page is on its way.
     */
    public static void pending(String albumId, int page, int sort) {
        pending.add(key(albumId, page, sort));
    }

    /**
     * Hands a page (null: not loaded) to the lists that wait for it.
     */
    public static void publish(String albumId, int page, int sort, GameAlbumPageResponse response) {
        pending.remove(key(albumId, page, sort));
        boolean delivered = false;
        // Iterates over a copy, so an observer that adds or removes models during delivery does
        // not disturb the loop.
        for (GameBriefViewModel model : new ArrayList<>(live)) {
            if (model.albumId.equals(albumId) && model.sort == sort && model.page == page) {
                model.deliver(response);
                delivered = true;
            }
        }
        // Only a successful page 0 is parked; failures and unclaimed later pages are dropped.
        if (!delivered && page == 0 && response != null) {
            firstPages.put(key(albumId, 0, sort), response);
        }
    }

    public void observe(LifecycleOwner owner, Observer<Result> observer) {
        // Joining live before observing means any page published from now on can reach this model.
        live.add(this);
        data.observe(owner, observer);
        owner.getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                live.remove(GameBriefViewModel.this);
            }
        });
    }

    private void deliver(GameAlbumPageResponse response) {
        if (response == null) {
            // Records whether the failure was a later page, which is how retry chooses between
            // loadMore and requesting the current page again.
            moreFailed = page > 0;
            if (page > 0) {
                // loadMore asks for the same page again
                page--;
                // With hasMore back on, loadMore passes its check and steps forward again: a
                // failed page 3 drops page to 2, and loadMore then asks for 3.
                hasMore = true;
            }
            // Observers receive null for a failure; no Result is built.
            data.setValue(null);
            return;
        }
        hasMore = response.hasNext;
        data.setValue(new Result(page, response));
    }

    private void request() {
        String key = key(albumId, page, sort);
        // Only page 0 can come from firstPages, and taking it out means the next load of the same
        // sort goes to the network.
        GameAlbumPageResponse first = page == 0 ? firstPages.remove(key) : null;
        if (first != null) {
            deliver(first);
        } else if (!pending.contains(key)) {
            RequestManager.getInstance(AppContext.getContext()).add(new SubAlbumRequest(albumId, page, sort));
        }
    }

    /**
     * The first page in the given sort (-1: the album's own order).
     */
    public void loadBySort(int sort) {
        this.sort = sort;
        this.page = 0;
        request();
    }

    public void loadAlbum(String albumId) {
        this.albumId = albumId;
        // Keeps the current sort and starts the new album again at page 0.
        loadBySort(sort);
    }

    public void loadMore() {
        if (hasMore) {
            page++;
            // Cleared until the page arrives, so repeated calls send only one request per page.
            hasMore = false;
            request();
        }
    }

    /**
     * Asks again for the page that failed.
     */
    public void retry() {
        if (moreFailed) {
            loadMore();
        } else {
            // Otherwise the current page is requested again, and a page 0 may then come straight
            // from firstPages.
            request();
        }
    }
}
