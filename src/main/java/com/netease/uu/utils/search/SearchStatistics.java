/*
 * Sends one OthersLog of type GAME_SEARCH_KEYWORD per search through the shared LogManager.
 */
package com.netease.uu.utils.search;

import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.model.log.OthersLog;

import util.JsonObjectFactory;

/**
 * Reports what users search for: each keyword with how many games it found.
 */
public class SearchStatistics {

    private SearchStatistics() {
    }

    /**
     * A search that found nothing is reported too, with count 0.
     */
    public static void record(String keyword, int resultCount) {
        LogManager.getInstance().log(new OthersLog("GAME_SEARCH_KEYWORD",
                JsonObjectFactory.create("keyword", keyword, "count", resultCount)));
    }
}
