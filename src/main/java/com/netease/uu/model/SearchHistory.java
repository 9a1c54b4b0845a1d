package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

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
        this.time = System.currentTimeMillis();
    }
}
