/*
 * Room entity that marks a game as part of the virtual space list by its localId alone. The
 * foreign key makes the row follow that game's localId updates and deletion, and the primary key
 * allows one row per game.
 */
package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * The games row of a game of the virtual space's boost list. Stored in virtual_game; deleting the game deletes it.
 */
@Entity(tableName = "virtual_game", foreignKeys = @ForeignKey(entity = Game.class, parentColumns = "localId",
        childColumns = "localId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE))
public class VirtualGame {
    @NonNull
    @PrimaryKey
    public String localId;

    public VirtualGame(@NonNull String localId) {
        this.localId = localId;
    }
}
