/*
 * Represents one announcement entry that is shown only inside its begin-to-end window and only
 * while its per-id counters stay under their limits. The increase methods bump counters in
 * preferences for title displays, content views and closes. Keys combine the id with, for daily
 * counts, the values AppPrefs.getToday returns. isDisplayNeeded reads those counters back against
 * the limits. getNeedDisplayMarquee returns the first entry in a list that passes, and closing an
 * entry also puts its id into the shared Constants.closedMarqueeIds set.
 */
package com.netease.uu.model;

import com.netease.uu.utils.PrefUtils;

import com.netease.uu.utils.TimeFormatter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.uu.utils.AppPrefs;

import java.util.List;
import java.util.Locale;

import com.netease.uu.core.Constants;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

/**
 * 一次只会显示一条
 *
 */
public class Marquee implements Validatable {
    // cycle 为 1 时按天统计次数，否则累计统计

    @Expose
    @SerializedName("id") public String id;

    @Expose
    @SerializedName("title") public String title;

    @Expose
    @SerializedName("title_html") public String titleHtml;

    @Expose
    @SerializedName("jump_url") public String jumpUrl;

    @Expose
    @SerializedName("begin_time") public long beginTime;

    @Expose
    @SerializedName("end_time") public long endTime;

    @Expose
    @SerializedName("state") public boolean state;

    @Expose
    @SerializedName("cycle") public int cycle;

    /**
     * Limits title displays per day, counted daily whatever cycle is; zero or less means no limit.
     */
    @Expose
    @SerializedName("display_times") public int dailyDisplayTitleLimit;

    /**
     * Limits closes, counted daily when cycle is 1 and cumulatively otherwise; zero or less means
     * no limit. viewContentLimit below follows the same rule for content views.
     */
    @Expose
    @SerializedName("times") public int clickCloseLimit;

    @Expose
    @SerializedName("view_content_times_total") public int viewContentLimit;

    /**
     * Returns null for a null or empty list or when no entry qualifies; otherwise returns the
     * first qualifying entry in list order.
     */
    public static Marquee getNeedDisplayMarquee(List<Marquee> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (Marquee marquee : list) {
            if (marquee.isDisplayNeeded()) {
                return marquee;
            }
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // titleHtml is required along with title, while jumpUrl and the limits are not checked.
        return StringUtils.isValidText(id)
                && StringUtils.allValidText(title, titleHtml)
                && beginTime > 0
                && endTime > 0
                && endTime > beginTime;
    }

    /**
     * Equality is by id only, so two entries with the same id but different content are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Marquee) {
            Marquee marquee = (Marquee) obj;
            return this.id.equals(marquee.id);
        }
        return false;
    }

    public void increaseCloseTimesAndSave() {
        // While the id stays in this set, isDisplayNeeded rejects the entry regardless of stored
        // counts.
        Constants.closedMarqueeIds.add(id);
        if (cycle == 1) {
            int times = AppPrefs.getDailyCloseTimes(id);
            int[] day = AppPrefs.getToday();
            // For example, id a1 with getToday returning {5, 12} gives the key
            // marquee_daily_close_time_a1_5_12, so a different getToday result starts a count
            // under a new key.
            String name = String.format(Locale.getDefault(), "marquee_daily_close_time_%s_%d_%d", id, day[0], day[1]);
            PrefUtils.putInt(name, times + 1);
        } else {
            int times = AppPrefs.getCloseTimes(id);
            String name = String.format(Locale.getDefault(), "marquee_close_time_%s", id);
            PrefUtils.putInt(name, times + 1);
        }
    }

    public void increaseDailyDisplayTimesAndSave() {
        int times = AppPrefs.getDailyDisplayTimes(id);
        int[] day = AppPrefs.getToday();
        String name = String.format(Locale.getDefault(), "marquee_display_time_%s_%d_%d", id, day[0], day[1]);
        // commit writes synchronously before returning.
        AppPrefs.getPrefs().edit().putInt(name, times + 1).commit();
    }

    public void increaseViewContentTimesAndSave() {
        if (cycle == 1) {
            int times = AppPrefs.getDailyViewContentTimes(id);
            int[] day = AppPrefs.getToday();
            String name = String.format(Locale.getDefault(), "marquee_view_daily_content_time_%s_%d_%d", id, day[0], day[1]);
            AppPrefs.getPrefs().edit().putInt(name, times + 1).commit();
        } else {
            int times = AppPrefs.getViewContentTimes(id);
            String name = String.format(Locale.getDefault(), "marquee_view_content_time_%s", id);
            AppPrefs.getPrefs().edit().putInt(name, times + 1).commit();
        }
    }

    public boolean isDisplayNeeded() {
        // All five counters are read, though each check below uses only the daily or the total one
        // that cycle selects.
        int dailyDisplayTitleTimes = AppPrefs.getDailyDisplayTimes(id);
        int totalViewContentTimes = AppPrefs.getViewContentTimes(id);
        int dailyViewContentTimes = AppPrefs.getDailyViewContentTimes(id);
        int totalCloseTimes = AppPrefs.getCloseTimes(id);
        int dailyCloseTimes = AppPrefs.getDailyCloseTimes(id);

        boolean overOfViewContentTimesLimit = false;
        // For example, with cycle 1, viewContentLimit 3 and 3 views today, the entry is over its
        // limit; with viewContentLimit 0 it never is.
        if (cycle == 1) {
            if (viewContentLimit > 0 && (dailyViewContentTimes >= viewContentLimit))
                overOfViewContentTimesLimit = true;
        } else {
            if (viewContentLimit > 0 && (totalViewContentTimes >= viewContentLimit))
                overOfViewContentTimesLimit = true;
        }

        boolean overOfDailyDoubleTitleDisplayTimesLimit = false;
        if (dailyDisplayTitleLimit > 0 && (dailyDisplayTitleTimes >= dailyDisplayTitleLimit))
            overOfDailyDoubleTitleDisplayTimesLimit = true;

        boolean overOfTimesLimit = false;
        if (cycle == 1) {
            if (clickCloseLimit > 0 && (dailyCloseTimes >= clickCloseLimit))
                overOfTimesLimit = true;
        } else {
            if (clickCloseLimit > 0 && (totalCloseTimes >= clickCloseLimit))
                overOfTimesLimit = true;
        }

        // The entry qualifies only when all five conditions hold.
        return withinValidPeriod()
                && !Constants.closedMarqueeIds.contains(id)
                && !overOfViewContentTimesLimit
                && !overOfDailyDoubleTitleDisplayTimesLimit
                && !overOfTimesLimit;
    }

    public boolean withinValidPeriod() {
        // Inclusive at both ends, comparing System.currentTimeMillis against each bound through
        // TimeFormatter.compare.
        return TimeFormatter.compare(System.currentTimeMillis(), beginTime) >= 0
                && TimeFormatter.compare(System.currentTimeMillis(), endTime) <= 0;
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }
}
