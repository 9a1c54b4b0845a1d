/*
 * Turns each discover-page response into results on a mediator that stay in step with the local
 * game table. onChanged logs request timing and resets the view model's lastLoadTime before
 * handing off to SimpleSubscriber. onResult saves any extracted games that are missing locally,
 * opens a database query for the extracted gids and attaches that query to the mediator.
 * pendingLiveData holds the query between responses, so the next response can detach it before
 * attaching its own. The inner observer publishes a copy of the response on the first database
 * emission, and afterwards only when some album's game states changed.
 */
package com.netease.uu.database.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameStatusHelper;
import com.netease.uu.database.Resource;
import com.netease.uu.log.AppLogger;
import com.netease.uu.model.AlbumResponse;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.DiscoverResponse;
import com.netease.uu.utils.MainThread;
import com.netease.uu.utils.SimpleSubscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AlbumViewModel$1 extends SimpleSubscriber<Resource<DiscoverResponse>> {
    final AlbumViewModel viewModel;
    final MediatorLiveData mediator;
    /**
     * Database query attached to mediator for the latest successful response. It stays null until
     * the first such response and is detached when the next response arrives.
     */
    LiveData<List<Game>> pendingLiveData = null;

    public AlbumViewModel$1(AlbumViewModel viewModel, MediatorLiveData mediator) {
        this.viewModel = viewModel;
        this.mediator = mediator;
    }

    @Override
    public final void onChanged(Resource<DiscoverResponse> discoverResponseResource) {
        if (discoverResponseResource != null && discoverResponseResource.status == Resource.Status.SUCCESS) {
            AppLogger.Holder.INSTANCE.log("发现页数据请求耗时："+(System.currentTimeMillis()-viewModel.lastLoadTime)+"ms", true);
        }
        // Reset on every change, whatever its status, so the elapsed times logged here and after
        // processing are counted from this change.
        viewModel.lastLoadTime = System.currentTimeMillis();
        super.onChanged((Resource)discoverResponseResource);
    }

    @Override
    public final void onResult(Resource<DiscoverResponse> discoverResponseResource) {
        final Resource<DiscoverResponse> r = discoverResponseResource;
        AppLogger.Holder.INSTANCE.log("拉取到发现页数据，开始处理数据", true);
        // Detach the previous response's query so its later emissions no longer publish stale
        // albums. The removal runs on the main thread through MainThread.post.
        if (pendingLiveData != null) {
            final LiveData<List<Game>> l = pendingLiveData;
            MainThread.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    mediator.removeSource(l);
                }
            });
        }
        if (r != null && r.status == Resource.Status.SUCCESS && r.data != null) {
            DiscoverResponse rr = (DiscoverResponse)r.data;
            long t = System.currentTimeMillis();
            Set<Game> fromDB = new HashSet();
            Set<String> fromCDN = new HashSet();
            // extractGames is given two empty sets, one of Game objects and one of gid strings.
            // The gid set later drives the database query, and an empty Game set ends processing
            // with Resource.error().
            rr.extractGames(fromDB, fromCDN);
            if(fromDB.isEmpty()) {
                mediator.a(Resource.error());
                return;
            }
            // Keep only extracted games whose gid has no row in getAllGames. Each matched row is
            // removed from loaded so it cannot match twice. Example: extracted gids A, B, C
            // against stored A, C, D leave [B], which is then passed to saveGames.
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
            pendingLiveData = AppDatabase.getInstance().gameDao().loadByGids(new ArrayList<String>(fromCDN));

            AppLogger.Holder.INSTANCE.log("发现页ExtractLiveData耗时：" + (System.currentTimeMillis() - t) + "ms", true);
            if(pendingLiveData == null) {
                mediator.a(Resource.error());
                return;
            }

            // discover stays null until the first non-null emission, and that emission always
            // publishes. Later emissions publish only when updateGameStates replaced some game.
            // Each publish wraps a DiscoverResponse.copy rather than the instance these passes
            // keep updating.
            mediator.addSource(pendingLiveData, new SimpleSubscriber<List<Game>>() {
                DiscoverResponse discover;

                @Override
                public final void onResult(List<Game> games) {
                    List<Game> allGames = games;
                    long s;
                    if (allGames != null) {
                        s = System.currentTimeMillis();
                        GameStatusHelper.refreshStates(allGames);
                        AppLogger.Holder.INSTANCE.log("发现页刷新游戏状态耗时：" + (System.currentTimeMillis() - s) + "ms", true);
                        if(discover == null) {
                            discover = (DiscoverResponse)r.data;
                            s = System.currentTimeMillis();
                            for (AlbumResponse album : discover.albumList) {
                                AlbumViewModel.updateGameStates(album, allGames);
                            }

                            AppLogger.Holder.INSTANCE.log("发现页刷新AlbumResponse中的游戏状态耗时："+(System.currentTimeMillis()-s)+"ms", true);
                            AppLogger.Holder.INSTANCE.log("全新加载的发现页数据处理完成", true);
                            mediator.a(new Resource(DiscoverResponse.copy(discover)));
                            AppLogger.Holder.INSTANCE.log("发现页数据处理耗时："+(System.currentTimeMillis()-viewModel.lastLoadTime)+"ms", true);
                        } else {
                            boolean update = false;
                            s = System.currentTimeMillis();
                            for (AlbumResponse album : discover.albumList) {
                                // |= is used rather than || so every album is updated even after
                                // an earlier one reported a change.
                                update |= AlbumViewModel.updateGameStates(album, allGames);
                            }
                            AppLogger.Holder.INSTANCE.log("发现页刷新AlbumResponse中的游戏状态耗时："+(System.currentTimeMillis()-s)+"ms", true);
                            if(update) {
                                AppLogger.Holder.INSTANCE.log("更新发现页数据处理完成", true);
                                mediator.a(new Resource(DiscoverResponse.copy(discover)));
                                AppLogger.Holder.INSTANCE.log("发现页数据处理耗时："+(System.currentTimeMillis()-viewModel.lastLoadTime)+"ms", true);
                            }
                        }
                    }
                }
            });
        } else {
            // Null, non-success or data-less resources go to the mediator unchanged.
            mediator.a(r);
        }
    }
}
