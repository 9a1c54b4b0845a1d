/*
 * Gson fills games from the games key. isValid never fails and turns a missing or null list into
 * an empty ArrayList, so callers can iterate without a null check once it has run.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.NewGameVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * The games whose installed version is older than the server's (an empty list: none).
 */
public class GameUpgradeCheckResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("games")
    public List<NewGameVersion> games;

    @Override
    public boolean isValid() {
        if (games == null) games = new ArrayList<>();
        return true;
    }
}
