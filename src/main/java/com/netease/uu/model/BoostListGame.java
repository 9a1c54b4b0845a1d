/*
 * Room entity marking a game as on the boost list. localId alone is the key, so a game appears
 * only once, and a changed localId in Game cascades here.
 */
package com.netease.uu.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * The games row of a game of the device's boost list. Stored in boost; deleting the game deletes it.
 */
@Entity(tableName = "boost", foreignKeys = @ForeignKey(entity = Game.class, parentColumns = "localId",
        childColumns = "localId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE))
public class BoostListGame {
    @NonNull
    @PrimaryKey
    public String localId;

    public BoostListGame(@NonNull String localId) {
        this.localId = localId;
    }
}
