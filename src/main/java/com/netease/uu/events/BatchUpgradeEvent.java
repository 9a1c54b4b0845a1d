/*
 * games is copied into a new list at construction, so later changes to the caller's list do not
 * reach subscribers. acceleratedGids is stored as given and stays the caller's list.
 */
package com.netease.uu.events;

import com.netease.uu.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The user asked to update these games at once: the games, the gids being accelerated then, and
 * the bytes still to fetch over mobile data.
 */
public class BatchUpgradeEvent {
    public final List<Game> games;
    public final List<String> acceleratedGids;
    public final long traffic;

    public BatchUpgradeEvent(List<Game> games, List<String> acceleratedGids, long traffic) {
        this.games = new ArrayList<>(games);
        this.acceleratedGids = acceleratedGids;
        this.traffic = traffic;
    }
}
