/*
 * Shared base for comment event logs: it passes an event id and an optional JSON value up to
 * BaseLog, and turns the community flag into the numeric comment type that subclasses record.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseCommentLog extends BaseLog {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_GAME = 0;
        int TYPE_COMMUNITY = 1;
    }

    public BaseCommentLog(String id) {
        super(id);
    }

    public BaseCommentLog(String id, JsonElement value) {
        super(id, value);
    }

    /**
     * Maps the flag to a Type constant: true gives 1 for community and false gives 0 for game.
     */
    public static int getType(boolean community) {
        return community ? Type.TYPE_COMMUNITY : Type.TYPE_GAME;
    }
}
