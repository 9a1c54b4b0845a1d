package com.netease.uu.storage;

import com.netease.uu.model.Game;

import pg.BoostRecordCache;

/**
 * When the device's copy of each game (by gid) last boosted, as BoostRecordCache records it.
 */
public class AccelerationRecords {
    private static final AccelerationRecords instance = new AccelerationRecords();

    public static AccelerationRecords getInstance() {
        return instance;
    }

    /** Wall-clock time of the game's last boost; -1 when it hasn't boosted. */
    public long getLastAccTime(String gid) {
        long time = BoostRecordCache.getInstance().getLastBoostSuccessTime(Game.toLocalId(gid, Game.LOCAL_USER_ID));
        return time == 0 ? -1 : time;
    }
}
