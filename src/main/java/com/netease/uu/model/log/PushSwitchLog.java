/*
 * Logs a push switch change as a "PUSH_SWITCH" entry whose JSON value pairs the new enabled state
 * with a tag string, normally one of the Tag constants.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushSwitchLog extends OthersLog {

    /**
     * Source-only annotation: it marks which strings are meant for tag, but nothing checks this at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
        String DISCOVER = "discover";
        String NOTICE_LIST = "notice_list";
        String ALL_GAME_LIST = "all_game_list";
        String LEADER_BOARD_LIST = "leader_board_list";
        String SEARCH_GAME = "search_game";
        String NO_GAME_FEEDBACK = "no_game_feedback";
        String GAME_DETAIL = "game_detail";
        String SETTING = "setting";
        String SUB_GAME_LIST = "discover_sub_game_list";
        String HARD_CORE = "discover_hard_core";
    }

    public PushSwitchLog(boolean isEnabled, @Tag String tag) {
        super("PUSH_SWITCH", makeValue(isEnabled, tag));
    }

    private static JsonObject makeValue(boolean isEnabled, @Tag String tag) {
        JsonObject valueObj = new JsonObject();
        valueObj.addProperty("enable", isEnabled);
        // A null tag is stored as a JSON null by Gson's addProperty.
        valueObj.addProperty("tag", tag);
        return valueObj;
    }
}
