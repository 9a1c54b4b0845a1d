/*
 * Maps a measured value to one of four quality levels: each instance covers a half-open range
 * [min, max), and getLevelText turns the level into a string resource id.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.netease.ps.framework.validation.Validatable;

public class NetworkConditionLevel implements Validatable {
    @Expose
    @SerializedName("level") public int level;

    @Expose
    @SerializedName("min") public int min;

    @Expose
    @SerializedName("max") public int max;

    @Override
    public boolean isValid() {
        // Only levels POOR through EXCELLENT (0 to 3) pass; min and max are not checked.
        return level >= Level.POOR && level <= Level.EXCELLENT;
    }

    public boolean withinRange(int value) {
        // Max is exclusive: with min 50 and max 100, 50 is in range and 100 is not, so adjacent
        // ranges can share a bound.
        return value >= min && value < max;
    }

    public int getLevelText() {
        switch (level) {
            case Level.POOR:
                return R.string.network_condition_poor;
            case Level.FAIR:
                return R.string.network_condition_fair;
            case Level.GOOD:
                return R.string.network_condition_good;
            case Level.EXCELLENT:
            // Any unknown level falls back to the excellent text.
            default:
                return R.string.network_condition_excellent;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
        int POOR = 0;
        int FAIR = 1;
        int GOOD = 2;
        int EXCELLENT = 3;
    }
}
