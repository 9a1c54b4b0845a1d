/*
 * Both calls defer to CountFormatter. The follower count is cast to long, dropping any fraction,
 * before it goes into the follow_count string.
 */
package com.netease.uu.utils;

import com.netease.uu.R;

/**
 * The counts that game detail shows: a tab's badge (as the lists show counts, CountFormatter) and
 * the game's followers ("N人关注").
 */
public class CountUtils {

    public static String formatCount(long count) {
        return CountFormatter.format(count);
    }

    public static String formatFollowCount(double follows) {
        return AppContext.getContext().getString(R.string.follow_count, CountFormatter.format((long) follows));
    }
}
