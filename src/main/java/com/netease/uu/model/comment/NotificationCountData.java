/*
 * Carries the notification total and whether a red-point indicator is shown. isValid always
 * returns true, so any parsed payload is accepted.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

public class NotificationCountData implements Validatable {
    @SerializedName("total_num")
    @Expose
    public int totalCount;

    @SerializedName("new")
    @Expose
    public boolean showRedPoint;

    @Override
    public boolean isValid() {
        return true;
    }
}
