package com.netease.uu.model

import androidx.room.Entity

@Entity(tableName = "ignore_install", primaryKeys = ["localId"])
class IgnoreInstallGame(val localId: String) {
    // 999 is the user id of a locally installed game
    fun isLocalGame(): Boolean {
        return Game.toVUserId(localId) == 999
    }

    fun isVirtualGame(): Boolean {
        // Negative ids are neither local nor virtual.
        return Game.toVUserId(localId).run { this != 999 && this >= 0 }
    }
}
