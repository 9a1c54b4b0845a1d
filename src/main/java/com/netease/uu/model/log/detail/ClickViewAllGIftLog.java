/*
 * Builds the view-all-gift click event by handing its type name and a one-key JSON object to the
 * base log constructor. makeValue is static so it can run inside the super call.
 */
package com.netease.uu.model.log.detail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

/*
    点击“查看全部礼包”

    type: CLICK_VIEW_ALL_GIFT
    value:
        {
            gid: GID
        }
 */
public class ClickViewAllGIftLog extends BaseLog {
    public ClickViewAllGIftLog(String gid) {
        super("CLICK_VIEW_ALL_GIFT", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        JsonObject jsonObject =  new JsonObject();
        jsonObject.addProperty("gid", gid);
        return jsonObject;
    }
}
