/*
 * Adds the like and comment switches to SimpleResponse, so the reply is valid only when its status
 * is ok; a missing key reads as false.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's message push switches on the server: pushes for likes and for comments received.
 */
public class MessagePushResponse extends SimpleResponse {
    @Expose
    @SerializedName("like")
    public boolean like;

    @Expose
    @SerializedName("comment")
    public boolean comment;
}
