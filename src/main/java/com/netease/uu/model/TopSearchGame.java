/*
 * Room entity that marks a game as a top search by its localId alone. The foreign key makes the
 * row follow that game's localId updates and deletion, and the primary key allows one row per
 * game.
 */
package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * The games row of a game of the top searches. Stored in top_search; deleting the game deletes it.
 */
@Entity(tableName = "top_search", foreignKeys = @ForeignKey(entity = Game.class, parentColumns = "localId",
        childColumns = "localId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE))
public class TopSearchGame {
    @NonNull
    @PrimaryKey
    public String localId;

    public TopSearchGame(@NonNull String localId) {
        this.localId = localId;
    }
}
