/*
 * Builds a CLICK_ALL_GAME_TAB log event recording the show_detail flag and the tab name.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;
import com.netease.uu.R;

import com.netease.uu.utils.AppContext;

public class ClickAllGameTabLog extends BaseLog {

    public ClickAllGameTabLog(boolean showDetail) {
        super("CLICK_ALL_GAME_TAB", makeValue(showDetail));
    }

    private static JsonObject makeValue(boolean showDetail) {
        JsonObject obj = new JsonObject();
        obj.addProperty("show_detail", showDetail);
        // tab_name comes from the string resource R.string.game, not a fixed literal, so the
        // logged text is whatever that resource resolves to.
        obj.addProperty("tab_name", AppContext.getString(R.string.game));
        return obj;
    }
}
