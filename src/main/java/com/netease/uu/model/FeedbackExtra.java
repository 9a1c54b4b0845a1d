/*
 * Gson model sent with a new feedback. isValid always returns true, so either field may be null or
 * empty.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.validation.Validatable;

/**
 * What a new feedback tells about where it comes from: the game (gid) and the page (scene) that
 * it was written on; both optional.
 */
public class FeedbackExtra implements Validatable {
    @Expose
    @SerializedName("gid")
    public String gid;

    @Expose
    @SerializedName("scene")
    public String scene;

    @Override
    public boolean isValid() {
        return true;
    }
}
