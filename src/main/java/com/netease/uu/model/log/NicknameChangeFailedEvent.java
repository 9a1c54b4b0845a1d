/*
 * Builds a NICKNAME_CHANGE_FAILED log, despite the Event suffix a BaseLog, recording the new and
 * old nickname and why the change failed.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonObject;

public class NicknameChangeFailedEvent extends BaseLog {
    public NicknameChangeFailedEvent(String newNickname, String oldNickname, String failedType) {
        super("NICKNAME_CHANGE_FAILED", makeValue(newNickname, oldNickname, failedType));
    }

    private static JsonObject makeValue(String newNickname, String oldNickname, String failedType) {
        // failed_type is added after the two nickname keys, giving three keys in all.
        JsonObject value = JsonObjectPairs.of("new_nickname", newNickname, "old_nickname", oldNickname);
        value.addProperty("failed_type", failedType);
        return value;
    }
}
