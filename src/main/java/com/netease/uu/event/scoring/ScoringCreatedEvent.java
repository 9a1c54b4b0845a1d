/*
 * An immutable holder with getters only. ScoringFragment reads just getGid and isSuccess, and
 * reloads its first page when the gid matches its game and the server took the score.
 */
package com.netease.uu.event.scoring;

/**
 * Posted on EventBus when the user sent a score of a game: whether the server took it, and the
 * game's total score (out of 10) that it gives when it is the game's first.
 */
public class ScoringCreatedEvent {
    private final String gid;
    private final boolean success;
    private final float totalScore;

    public ScoringCreatedEvent(String gid, boolean success, float totalScore) {
        this.gid = gid;
        this.success = success;
        this.totalScore = totalScore;
    }

    public String getGid() {
        return gid;
    }

    public boolean isSuccess() {
        return success;
    }

    public float getTotalScore() {
        return totalScore;
    }
}
