/*
 * Keeps the user's search keywords in two places. SearchHistory rows live in a Room table keyed by
 * keyword, so a repeated keyword maps to the same row. PackageHistory is a single
 * newline-separated string in shared preferences, reached through getInstance, and every call
 * reads or rewrites that whole string.
 */
package com.netease.uu.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.netease.uu.utils.AppPrefs;

import java.util.ArrayList;

/**
 * A keyword that the user searched games for, with when. Stored in search_history, one row a
 * keyword.
 */
@Entity(tableName = "search_history")
public class SearchHistory {
    public long time;

    @NonNull
    @PrimaryKey
    public String keyword = "";

    public SearchHistory() {
    }

    @Ignore
    public SearchHistory(@NonNull String keyword) {
        this.keyword = keyword;
        // Only this constructor stamps the time; Room uses the empty one and fills time from the
        // row.
        this.time = System.currentTimeMillis();
    }

    /**
     * The keywords that found installed apps in the package search (SearchPackageActivity): the
     * latest few, oldest first, kept in the settings.
     */
    public static PackageHistory getInstance() {
        return PackageHistory.INSTANCE;
    }

    public static class PackageHistory {
        static final PackageHistory INSTANCE = new PackageHistory();
        static final String KEY = "package_search_history";
        static final int SIZE = 10;

        public ArrayList<String> getHistory() {
            ArrayList<String> history = new ArrayList<>();
            String saved = AppPrefs.getPreferences().getString(KEY, "");
            // An empty or missing value splits into one empty string, which is skipped, so an
            // empty list comes back.
            for (String keyword : saved.split("\n")) {
                if (!keyword.isEmpty()) {
                    history.add(keyword);
                }
            }
            return history;
        }

        /**
         * Adds the keyword as the newest, dropping an older copy and the oldest beyond the limit.
         */
        public void addHistory(String keyword) {
            ArrayList<String> history = getHistory();
            history.remove(keyword);
            // Newlines become spaces because newline separates entries in the saved string.
            history.add(keyword.replace('\n', ' '));
            // For example, with 10 keywords saved, adding a new one makes 11, and index 0, the
            // oldest, is dropped.
            while (history.size() > SIZE) {
                history.remove(0);
            }
            AppPrefs.getPreferences().edit().putString(KEY, TextUtils.join("\n", history)).apply();
        }

        public void clearHistory() {
            AppPrefs.getPreferences().edit().remove(KEY).apply();
        }
    }
}
