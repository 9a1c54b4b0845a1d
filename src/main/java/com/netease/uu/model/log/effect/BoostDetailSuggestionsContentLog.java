/*
 * Sends ACC_DETAIL_ADVICE_CONTENT_SHOW through BaseLog with the gid and a list of shown advice
 * codes. The codes come from the Content constants.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BoostDetailSuggestionsContentLog extends BaseLog {

    /**
     * SOURCE retention means the annotation only guides compile-time checks of int arguments and
     * is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Content {
        int WIFI_DELAY = 0;
        int CELLULAR_DELAY = 1;
        int DEDICATED_CHANNEL = 2;
        int RECOMMEND_DOUBLE_ASSURANCE = 3;
        int DOUBLE_ASSURANCE_ENABLED = 4;
        int RECOMMEND_CELLULAR_ENABLE = 5;
        int BOOST_EFFECT_EXCELENT = 6;
        int BOOST_EFFECT_GOOD = 7;
        int BOOST_EFFECT_FAIR = 8;
        int BOOST_EFFECT_POOR = 9;
        int RECOMMEND_WIFI_ENABLE = 10;
    }

    public BoostDetailSuggestionsContentLog(String gid, @Content int... contents) {
        super("ACC_DETAIL_ADVICE_CONTENT_SHOW", makeValue(gid, contents));
    }

    private static JsonElement makeValue(String gid, @Content int... contents) {
        JsonObject contentsElem = JsonObjectFactory.create("gid", gid);
        JsonArray contentsJson = new JsonArray();
        // Codes are copied in call order with duplicates kept; calling with no codes gives an
        // empty content_types array.
        for(@Content int content : contents) {
            contentsJson.add(content);
        }
        contentsElem.add("content_types", contentsJson);
        return contentsElem;
    }
}
