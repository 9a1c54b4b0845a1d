/*
 * Serves album data for the discover page. It looks up an album or one of its direct sub-albums in
 * the album field, keeps game briefs in step with the local game table and sorts them on request.
 * observeSortedBriefs is the main path: each album id selects an album, saves its missing games,
 * attaches a database query and publishes sorted copies of its brief list, with sortMode as a
 * further source. updateGameStates is shared with AlbumViewModel$1 and mutates the album tree in
 * place. album must be set before ids arrive, or findAlbumById finds nothing.
 */
package com.netease.uu.database.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.framework.utils.CollectionUtils;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.DiscoverRepository;
import com.netease.uu.database.DiscoverRepository$1;
import com.netease.uu.database.DiscoverRepository$6;
import com.netease.uu.database.GameStatusHelper;
import com.netease.uu.database.Resource;
import com.netease.uu.log.AppLogger;
import com.netease.uu.model.AlbumResponse;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.SubAlbumResponse;
import com.netease.uu.request.AlbumRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlbumViewModel extends AndroidViewModel {
    public AlbumResponse album;
    /**
     * Start time for the discover-page timing logs. AlbumViewModel$1 reads it and resets it on
     * each response.
     */
    public long lastLoadTime;

    public AlbumViewModel(Application application) {
        super(application);
    }

    /**
     * Returns a new LiveData at once, before the AlbumRequest queued on RequestManager completes.
     * DiscoverRepository$6 receives the repository and this LiveData.
     */
    public static LiveData<AlbumResponse> fetchAlbum(String albumId) {
        DiscoverRepository repository = DiscoverRepository.getInstance();
        MutableLiveData<AlbumResponse> albumLiveData = new MutableLiveData<>();
        RequestManager.getInstance(UUApplication.getInstance())
                .addRequest(new AlbumRequest(albumId, new DiscoverRepository$6(repository, albumLiveData)));
        return albumLiveData;
    }

    /**
     * Walks an album and, recursively, its sub-albums. Each brief's game is replaced by the list
     * entry with the same gid when the two are not equal, and the method returns whether any
     * replacement happened. Example: a brief holding game A with an old state, matched by a list
     * entry A with a new state, ends up pointing at the list entry and yields true; an equal entry
     * is left alone and yields false. A null album or an empty list returns false without
     * recursing.
     */
    static boolean updateGameStates(AlbumResponse res, List<Game> games) {
        if(res == null || CollectionUtils.isEmpty(games)) {
            return false;
        }
        boolean result = false;
        List<GameBrief> rbs = res.briefList;
        if(!CollectionUtils.isEmpty(rbs) && !CollectionUtils.isEmpty(games)) {
            for(GameBrief gb : rbs) {
                for(Game g : games) {
                    if(gb.game.gid.equals(g.gid)) {
                        if(!(gb.game.equals(g))) {
                            gb.game = g;
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        List<SubAlbumResponse> subAlbums = res.subAlbums;
        if(!CollectionUtils.isEmpty(subAlbums)){
            for(SubAlbumResponse s : subAlbums) {
                // Sub-albums are passed as AlbumResponse, so this recursion reaches every nesting
                // level they hold. |= keeps visiting the remaining sub-albums after one reports a
                // change.
                result |= updateGameStates(s, games);
            }
        }
        return result;
    }

    /**
     * Searches only the top album and its direct sub-albums, not deeper ones. Returns null for a
     * null album, an empty id or no match.
     */
    public final AlbumResponse findAlbumById(String albumId) {
        if(album == null || TextUtils.isEmpty(albumId)) {
            return null;
        }

        if(album.id.equals(albumId)) {
            return album;
        }

        List<SubAlbumResponse> subAlbums = album.subAlbums;
        if(!CollectionUtils.isEmpty(subAlbums)) {
            for(SubAlbumResponse subAlbum: subAlbums) {
                if(subAlbum.id.equals(albumId)) {
                    return subAlbum;
                }
            }
        }
        return null;
    }

    public final LiveData<List<GameBrief>> observeSortedBriefs(final LiveData<String> albumId,
                                                               final LiveData<AlbumResponse.SortMode> sortMode) {
        final MediatorLiveData<List<GameBrief>> result = new MediatorLiveData<>();
        result.addSource(albumId, new Observer<String>() {
            LiveData<List<Game>> gamesLiveData = null;
            boolean sortModeSourceAdded = false;

            @Override
            public void onChanged(String id) {
                if(gamesLiveData != null) {
                    result.removeSource(gamesLiveData);
                }
                if(sortModeSourceAdded) {
                    result.removeSource(sortMode);
                    sortModeSourceAdded = false;
                }
                final AlbumResponse response = findAlbumById(id);
                gamesLiveData = null;
                if(response != null) {
                    Set<Game> fromDB = new HashSet<>();
                    Set<String> fromCDN = new HashSet<>();
                    response.extractGames(fromDB, fromCDN);
                    // Same extraction as in AlbumViewModel$1: games missing from getAllGames are
                    // saved, then loadByGids observes every extracted gid. An album with no
                    // extracted games leaves gamesLiveData null.
                    if(!fromDB.isEmpty()) {
                        List<Game> failedToLoad = new ArrayList<>(fromDB);
                        Iterator<Game> failedItor = failedToLoad.iterator();
                        List<Game> loaded = AppDatabase.getInstance().gameDao().getAllGames();
                        // drop the games that are already stored locally
                        while(failedItor.hasNext()) {
                            Game failed = failedItor.next();
                            Iterator<Game> loadedItor = loaded.iterator();
                            while(loadedItor.hasNext()) {
                                Game l = loadedItor.next();
                                if(failed.gid.equals(l.gid)) {
                                    loadedItor.remove();
                                    failedItor.remove();
                                    break;
                                }
                            }
                        }
                        if(!failedToLoad.isEmpty()) {
                            GameStatusHelper.getInstance();
                            GameStatusHelper.saveGames(failedToLoad);
                        }
                        gamesLiveData = AppDatabase.getInstance().gameDao().loadByGids(new ArrayList<>(fromCDN));
                    }
                }

                // For an unknown id or an album with no games, result is given null through b and
                // no query is attached.
                if(gamesLiveData == null) {
                    result.b(null);
                    return;
                }

                result.addSource(gamesLiveData, new Observer<List<Game>>() {
                    // album is null until the first non-null emission. copiedAlbum is the snapshot
                    // whose brief list every publish and re-sort starts from.
                    AlbumResponse album;
                    AlbumResponse copiedAlbum;

                    @Override
                    public void onChanged(List<Game> games) {
                        if(games != null) {
                            GameStatusHelper.refreshStates(games);
                            if(album == null) {
                                album = response;
                                // This mutates the response inside the view model's album tree, so
                                // later updateGameStates calls compare against the states already
                                // applied.
                                updateGameStates(album, games);
                                copiedAlbum = AlbumResponse.copy(album);
                                if(sortMode != null) {
                                    // Sorting a new list leaves copiedAlbum.briefList in its
                                    // original order. A null sort value leaves the list unsorted
                                    // because sort returns early.
                                    List<GameBrief> briefList = new ArrayList<>(copiedAlbum.briefList);
                                    AlbumResponse.SortMode sm = sortMode.getValue();
                                    sort(briefList, sm);
                                    result.b(briefList);
                                } else {
                                    result.b(copiedAlbum.briefList);
                                }
                            } else {
                                // Later emissions publish only when some brief's game changed.
                                // They take a fresh copy so the sortMode observer re-sorts current
                                // states.
                                if(updateGameStates(album, games)) {
                                    copiedAlbum = AlbumResponse.copy(album);
                                    List<GameBrief> briefList = new ArrayList<>(copiedAlbum.briefList);
                                    if(sortMode != null) {
                                        sort(briefList, sortMode.getValue());
                                    }
                                    result.b(briefList);
                                }
                            }

                            // Added once per album id, and only after copiedAlbum is set. Its observer reads
                            // copiedAlbum, and it can be called as soon as it is attached if
                            // sortMode already holds a value.
                            if(!sortModeSourceAdded && sortMode != null) {
                                sortModeSourceAdded = true;
                                result.addSource(sortMode, new Observer<AlbumResponse.SortMode>() {
                                    @Override
                                    public void onChanged(AlbumResponse.SortMode sm) {
                                        List<GameBrief> briefList = new ArrayList<>(copiedAlbum.briefList);
                                        sort(briefList, sm);
                                        result.b(briefList);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
        return result;
    }

    public static void loadFromCache() {
        DiscoverRepository repository = DiscoverRepository.getInstance();
        AppLogger.Holder.INSTANCE.log("从缓存加载发现页数据", true);
        // discoverData receives Resource.loading() before either source is tried.
        repository.discoverData.b(Resource.loading());
        // An in-memory cachedResponse is handled at once on the calling thread, with false as the
        // second argument. Otherwise DiscoverRepository$1 runs on AsyncTask.SERIAL_EXECUTOR, which
        // runs queued tasks one at a time.
        if(repository.cachedResponse != null) {
            repository.handleResponse(repository.cachedResponse, false);
            return;
        }
        AsyncTask.SERIAL_EXECUTOR.execute(new DiscoverRepository$1(repository));
    }

    /**
     * Sorts in place; an empty list or a null mode leaves the list as it is. LATEST_UPDATE_MODE
     * orders by onlineTimestamp descending, so 5, 9, 7 becomes 9, 7, 5, and any other mode orders
     * by seq ascending. Comparing instead of subtracting avoids overflow, and Collections.sort
     * keeps equal keys in their prior order.
     */
    private static void sort(List<GameBrief> briefList, AlbumResponse.SortMode sortMode) {
        if(CollectionUtils.isEmpty(briefList) || sortMode == null) {
            return;
        }
        if(sortMode == AlbumResponse.SortMode.LATEST_UPDATE_MODE) {
            // newest online time first
            Collections.sort(briefList, new Comparator<GameBrief>() {
                @Override
                public int compare(GameBrief first, GameBrief second) {
                    if(first.game.onlineTimestamp < second.game.onlineTimestamp) {
                        return 1;
                    }
                    if(first.game.onlineTimestamp > second.game.onlineTimestamp) {
                        return -1;
                    }
                    return 0;
                }
            });
            return;
        }
        // ascending by sequence number
        Collections.sort(briefList, new Comparator<GameBrief>() {
            @Override
            public int compare(GameBrief first, GameBrief second) {
                if(first.game.seq < second.game.seq) {
                    return -1;
                }
                if(first.game.seq > second.game.seq) {
                    return 1;
                }
                return 0;
            }
        });
    }
}
