/*
 * filter buckets results by floorDiv of the chosen score by the gap and keeps the buckets in the
 * order their first member appears. It then shuffles each bucket and joins them into a new list,
 * so the input list is not reordered.
 */
package com.netease.uu.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import base.kit.app.task.SpeedTest;
import logging.AppLog;

/**
 * Orders speed-test results (sorted best first) so that nodes whose scores lie within one
 * scoreRangeGap of each other count as equal: such a group is shuffled, so equal nodes share the
 * users, and the groups follow each other from the best down.
 */
public final class ResultFilter {
    private ResultFilter() {
    }

    public static List<SpeedTest.SpeedTestResult> filter(List<SpeedTest.SpeedTestResult> sorted, boolean strict,
                                                         int scoreRangeGap, boolean log) {
        // Clamping the gap to at least 1 keeps floorDiv from dividing by zero when the gap is 0 or
        // negative.
        int gap = Math.max(1, scoreRangeGap);
        Map<Integer, List<SpeedTest.SpeedTestResult>> groups = new LinkedHashMap<>();
        for (SpeedTest.SpeedTestResult result : sorted) {
            int score = strict ? result.strictScore : result.score;
            // With gap 10, scores 95, 91 and 87 give keys 9, 9 and 8: 95 and 91 are shuffled
            // together and 87 follows. floorDiv rounds negatives down, so -1 goes to key -1, not
            // 0.
            int key = Math.floorDiv(score, gap);
            List<SpeedTest.SpeedTestResult> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(result);
        }
        List<SpeedTest.SpeedTestResult> ordered = new ArrayList<>();
        for (List<SpeedTest.SpeedTestResult> group : groups.values()) {
            Collections.shuffle(group);
            ordered.addAll(group);
        }
        if (log) {
            AppLog.Holder.INSTANCE.info("BOOST", (strict ? "严格" : "") + "测速分组: " + groups.size() + " 组, 间隔 " + gap);
        }
        return ordered;
    }
}
