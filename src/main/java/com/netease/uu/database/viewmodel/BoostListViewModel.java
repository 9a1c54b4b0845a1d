/*
 * Backs the boost list. The constructor starts a load at once. reload sends the names of all
 * installed packages to the server, saves the games that come back, then lists the stored games
 * again through refresh. When the request goes wrong, the stored games are listed anyway. failed
 * is set only when the games table is empty. The float item at the bottom shows either the
 * recommendation or the double-assurance tip.
 */
package com.netease.uu.database.viewmodel;

import android.content.pm.PackageInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameRecordStore;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.Game;
import com.netease.uu.model.RecommendData;
import com.netease.uu.model.response.BoostListResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.game.GameHelper;
import com.netease.uu.utils.state.GameStateMatcher;

import java.util.ArrayList;
import java.util.List;

import requests.BoostRequest;

/**
 * The boost list: the games of the device's own space that are installed, being downloaded or
 * upgraded, or boosted. Loading asks the server which of the installed packages are games (POST
 * /boost/list), stores those and lists the stored games; it fails only when nothing is stored.
 */
public class BoostListViewModel extends ViewModel {
    /**
     * loading is true from reload until one of the callbacks ends.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> failed = new MutableLiveData<>(false);
    public final MutableLiveData<List<Game>> games = new MutableLiveData<>();
    public final MutableLiveData<RecommendData> recommend = new MutableLiveData<>();
    public final MutableLiveData<Boolean> doubleAssuranceTips = new MutableLiveData<>();

    public BoostListViewModel() {
        reload();
    }

    public void reload() {
        loading.setValue(true);
        failed.setValue(false);
        List<String> packages = new ArrayList<>();
        // Flags 0 gives the name of every installed package, without extra package details.
        for (PackageInfo info : AppContext.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        RequestManager.getInstance(AppContext.getContext()).add(new BoostRequest(packages, 0, new ResponseListener<BoostListResponse>() {
            @Override
            public void onSuccess(BoostListResponse response) {
                // The states are updated from the device before the loop below reads them.
                GameHelper.updateStates(response.list);
                List<Game> installed = new ArrayList<>();
                for (Game game : response.list) {
                    // The server lists only games that own an installed package.
                    if (game.state == 1) {
                        game.state = 0;
                    }
                    // Only installed games are saved. A game only being downloaded stays as it is
                    // stored.
                    if (game.isInstalled()) {
                        installed.add(game);
                    }
                }
                GameStateMatcher.saveGames(installed);
                loading.setValue(false);
                // The list is rebuilt from the table, not from the response, so stored games the
                // server did not send still show.
                refresh();
            }

            @Override
            public void onError(VolleyError error) {
                loading.setValue(false);
                if (AppDatabase.getInstance().gameDao().count() == 0) {
                    failed.setValue(true);
                } else {
                    refresh();
                }
            }

            @Override
            public boolean onFailure(FailureResponse<BoostListResponse> failure) {
                // A failure answer from the server is handled like a network error.
                onError(null);
                return false;
            }
        }));
    }

    /** Lists the stored games again. */
    public void refresh() {
        List<Game> list = new ArrayList<>();
        for (Game game : AppDatabase.getInstance().gameDao().getAll()) {
            // A boosted game is always listed. Any other game is listed when its state is not 1
            // (not installed) and at most 14. Example: a game in state 20 that is not boosted is
            // left out.
            if (!game.isVirtualGame() && (game.isBoosted || (game.state != 1 && game.state <= 14))) {
                // The first listing gives the game the timestamp that the list sorts by.
                GameRecordStore.getInstance().recordIfAbsent(game.localId);
                list.add(game);
            }
        }
        games.setValue(list);
    }

    /** The bottom tip takes the float item unless a recommendation holds it. */
    public void onGamesUpdated() {
        if (recommend.getValue() == null) {
            doubleAssuranceTips.setValue(shouldShowDoubleAssuranceTips());
        }
    }

    /** Double assurance is off and the user has not closed its tip. */
    public boolean shouldShowDoubleAssuranceTips() {
        return !AppPrefs.isDualChannelEnabled() && !AppPrefs.isDoubleAssuranceTipsClosed();
    }
}
