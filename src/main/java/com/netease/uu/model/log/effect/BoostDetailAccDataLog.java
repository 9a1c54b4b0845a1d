/*
 * Builds the BOOST_EFFECT_ACC_DATA log from two link-quality samples, one for before and one for
 * after boosting. makeValue runs before the BaseLog constructor. It scores each sample with
 * getBoostSpeedTestScore and maps the after score to a level from the stored setup response. The
 * device's dual-channel, Wi-Fi and cellular settings are written next to the raw delay, loss and
 * deviation figures.
 */
package com.netease.uu.model.log.effect;

import android.content.Context;

import boost.SmoothScrollListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.NetworkConditionLevel;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.model.response.SetupResponse;

import ei.AppConfig;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;

import com.netease.ps.framework.utils.NetworkHelper;

import util.JsonObjectFactory;

public class BoostDetailAccDataLog extends BaseLog {
    public BoostDetailAccDataLog(String gid, SmoothScrollListener.Sample afterSampleLast, SmoothScrollListener.Sample beforeSmpleLast) {
        super("BOOST_EFFECT_ACC_DATA", makeValue(gid, afterSampleLast, beforeSmpleLast));
    }

    // Lower delay, deviation and loss each raise the score; a missing sample scores 0.
    private static int getBoostSpeedTestScore(SmoothScrollListener.Sample sample) {
        if(sample == null) {
            return 0;
        }
        // Delay above 400 and deviation above 100 are clamped, so those terms bottom out at 0. For
        // example, delay 50, deviation 20 and loss 0.5 give 350 + 80 + 50 = 480, and all-zero
        // input gives the top score of 600.
        final int rttScore = 400 - Math.min(sample.delay, 400);
        final int dvtScore = 100 - Math.min(sample.deviation, 100);
        final int lossScore = (int) ((1 - sample.loss) * 100);
        return rttScore + dvtScore + lossScore;
    }

    /**
     * Returns the level of the first entry in networkLevels whose range holds the score, so list
     * order decides overlaps; returns -1 when no setup response is stored or no range matches.
     */
    private static int getNetworkConditionLevel(int score) {
        SetupResponse response = AppPrefs.getSetupResponse();
        if(response != null) {
            for(NetworkConditionLevel level : response.networkLevels) {
                if(level.withinRange(score)) {
                    return level.level;
                }
            }
        }
        return -1;
    }

    private static JsonElement makeValue(String gid,
                                         SmoothScrollListener.Sample afterSampleLast,
                                         SmoothScrollListener.Sample beforeSmpleLast) {
        Context context = AppContext.getContext();

        int scoreBefore = getBoostSpeedTestScore(beforeSmpleLast);
        int scoreAfter = getBoostSpeedTestScore(afterSampleLast);

        JsonObject itemElem = JsonObjectFactory.create("gid", gid);
        itemElem.addProperty("enable_dual_channel", AppPrefs.isDualChannelEnabled());
        itemElem.addProperty("wifi_enable", AppConfig.wifiEnabled);
        itemElem.addProperty("cellular_enable", NetworkHelper.isCellularEnabled(context));
        itemElem.addProperty("score_before", scoreBefore);
        itemElem.addProperty("score_after", scoreAfter);
        // The level comes from the after score only, so a missing after sample is looked up as
        // score 0.
        itemElem.addProperty("network_condition_level", getNetworkConditionLevel(scoreAfter));
        // A missing sample still scores 0 above, but Gson writes its raw fields as JSON null
        // rather than 0, which keeps "no sample" apart from a perfect one.
        itemElem.addProperty("avg_delay_before", beforeSmpleLast == null ? null : beforeSmpleLast.delay);
        itemElem.addProperty("avg_delay_after", afterSampleLast == null ? null : afterSampleLast.delay);
        itemElem.addProperty("loss_before", beforeSmpleLast == null ? null : beforeSmpleLast.loss);
        itemElem.addProperty("loss_after", afterSampleLast == null ? null : afterSampleLast.loss);
        itemElem.addProperty("delay_deviation_before", beforeSmpleLast == null ? null : beforeSmpleLast.deviation);
        itemElem.addProperty("delay_deviation_after", afterSampleLast == null ? null : afterSampleLast.deviation);
        return itemElem;
    }
}
