/*
 * Describes a popup configured for the discover tab, with an active time window and a display
 * strategy, and decides whether to show it when the tab is clicked. isValid accepts either the
 * server's empty setting or a fully filled configuration whose times are in order.
 * isDisplayNeededOnTabClick first checks the period and the empty setting, then reads state kept
 * in AppPrefs according to the strategy.
 */
package com.netease.uu.model.response;

import util.JsonObjectFactory;

import android.content.SharedPreferences;

import com.netease.uu.utils.TimeFormatter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.uu.utils.AppPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.netease.ps.framework.utils.StringUtils;

public class DiscoverWindowResponse extends UUNetworkResponse {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("begin_time")
    public long beginTime;

    @Expose
    @SerializedName("end_time")
    public long endTime;

    @Expose
    @SerializedName("img_url")
    public String imgUrl;

    @Expose
    @SerializedName("jump_url")
    public String jumpUrl;

    @Expose
    @SerializedName("display_strategy")
    public int displayStrategy;

    // 未配置弹窗时服务端返回的空设置
    private boolean isNullSetting() {
        // Every part must hold; a single non-zero time, a non-zero strategy or a non-empty string
        // makes it a real setting.
        return "ok".equals(status) && beginTime == 0 && endTime == 0 && displayStrategy == Strategy.EVERY_LAUNCH && !StringUtils.isNotEmpty(id) && !StringUtils.isNotEmpty(imgUrl) && !StringUtils.isNotEmpty(jumpUrl);
    }

    private boolean withinValidPeriod() {
        // A compare result of exactly 0 is accepted at either end of the period.
        return TimeFormatter.compare(System.currentTimeMillis(), beginTime) >= 0 &&
                TimeFormatter.compare(System.currentTimeMillis(), endTime) <= 0;
    }

    public boolean isDisplayNeededOnTabClick() {
        if (!withinValidPeriod() || isNullSetting()) {
            return false;
        }
        SharedPreferences preferences = AppPrefs.preferences;
        // The record key is built from the popup id, so a new id starts with no recorded time and
        // reads the default 0.
        String key = JsonObjectFactory.concat("last_discovery_window_display_time_", id);
        long latestDisplayTime = AppPrefs.getPreferences().getLong(key, 0L);
        // ONCE_FOREVER shows only if no time was ever recorded; ONCE_PER_DAY also shows when the
        // recorded time is not today; EVERY_LAUNCH returns the stored discovery_window_displayed
        // flag; any other value returns false.
        switch (displayStrategy) {
            case Strategy.EVERY_LAUNCH:
                return AppPrefs.getPreferences().getBoolean("discovery_window_displayed", false);
            case Strategy.ONCE_FOREVER:
                return latestDisplayTime == 0;
            case Strategy.ONCE_PER_DAY:
                return latestDisplayTime == 0 || !TimeFormatter.isToday(latestDisplayTime);
            default:
                return false;
        }
    }

    @Override
    public boolean isValid() {
        if (isNullSetting()) {
            return true;
        }
        // The strategy must lie between 0 and 2 and endTime must be strictly after beginTime, e.g.
        // begin 100 with end 100 fails.
        return StringUtils.allNotEmpty(id, imgUrl, jumpUrl) &&
                displayStrategy >= Strategy.EVERY_LAUNCH && displayStrategy <= Strategy.ONCE_PER_DAY &&
                beginTime > 0 && endTime > 0 && endTime > beginTime;
    }

    /**
     * Source-only holder of the strategy codes that displayStrategy is compared against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Strategy {
        int EVERY_LAUNCH = 0;
        int ONCE_FOREVER = 1;
        int ONCE_PER_DAY = 2;
    }
}
