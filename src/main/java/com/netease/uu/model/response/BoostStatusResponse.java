/*
 * Gson fills assistantLog from assistant_log. isValid always accepts the reply, so a missing
 * diagnosis leaves the field null rather than failing.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a boost status report: for a failed boost, the network assistant's
 * diagnosis of it (assistant_log), if it has one.
 */
public class BoostStatusResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("assistant_log")
    public String assistantLog;

    @Override
    public boolean isValid() {
        return true;
    }
}
