/*
 * Holds followed_count from the server. isValid rejects only a negative count, so 0 passes, as
 * does a missing key, which leaves the int at 0.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to following or unfollowing a game: its follower count now.
 */
public class FollowGameResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("followed_count")
    public int followedCount;

    @Override
    public boolean isValid() {
        return followedCount >= 0;
    }
}
