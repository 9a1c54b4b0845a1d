/*
 * Builds a CLICK_GAME_DETAIL_VIDEO event that records which video control action happened for a
 * game. The action goes in the type field next to gid.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickGameDetailVideoLog extends BaseLog {

    /**
     * There are six accepted type strings: start, stop, continue, dragging the progress bar,
     * entering full screen and leaving full screen. The annotation only marks the parameter and
     * does not restrict it.
     */
    public @interface Type {
        String START = "start";
        String STOP = "stop";
        String CONTINUE = "continue";
        String PROGRESS_DRAG = "progress_drag";
        String FULL_SCREEN = "full_screen";
        String EXIT_FULL_SCREEN = "exit_full_screen";
    }

    public ClickGameDetailVideoLog(String gid, @Type String type) {
        super("CLICK_GAME_DETAIL_VIDEO", makeValue(gid, type));
    }

    private static JsonElement makeValue(String gid, @Type String type) {
        return HashUtils.of("gid", gid, "type", type);
    }
}
