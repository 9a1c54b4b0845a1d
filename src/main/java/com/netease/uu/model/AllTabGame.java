/*
 * Room entity linking a game to one all-games category. The composite key of localId and category
 * lets a game appear in many tabs but only once per tab, and a changed localId in Game cascades
 * here.
 */
package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/**
 * A game of one all-games tab (category). Stored in all_tab; deleting the game deletes it.
 */
@Entity(tableName = "all_tab", primaryKeys = {"localId", "category"},
        foreignKeys = @ForeignKey(entity = Game.class, parentColumns = "localId",
                childColumns = "localId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE))
public class AllTabGame {
    @NonNull
    public String localId;

    public int category;

    public AllTabGame(@NonNull String localId, int category) {
        this.localId = localId;
        this.category = category;
    }
}
