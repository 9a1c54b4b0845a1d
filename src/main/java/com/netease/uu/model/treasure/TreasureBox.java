/*
 * A shared treasure box parsed from JSON, with its owner, its members and an optional time card
 * reward. isValid checks the box and its nested Validatable parts and drops invalid members.
 * toString appends its JSON for logs.
 */
package com.netease.uu.model.treasure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;

public class TreasureBox implements Validatable {
    /**
     * Only these three status values pass isValid.
     */
    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ON_THE_WAY = 2;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("create_time")
    public long createdTime;

    @Expose
    @SerializedName("deadline")
    public long deadLine;

    @Expose
    @SerializedName("remain_time")
    public long remainTime;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("time_card")
    public TimeCard timeCard;

    @Expose
    @SerializedName("owner")
    public Member owner;

    @Expose
    @SerializedName("members")
    public List<Member> members;

    /**
     * Both timestamps must be positive, while remainTime may be zero; the time card is required
     * only for a successful box.
     */
    @Override
    public boolean isValid() {
        if (createdTime <= 0 || deadLine <= 0 || remainTime < 0) {
            return false;
        }
        if (status != STATUS_FAILURE && status != STATUS_SUCCESS && status != STATUS_ON_THE_WAY) {
            return false;
        }
        if (!StringUtils.notEmpty(code) || !StringUtils.isValid(owner)) {
            return false;
        }

        if (status == STATUS_SUCCESS && !StringUtils.isValid(timeCard)) {
            return false;
        }

        // Invalid members never fail the box; the list is replaced with what
        // StringUtils.filterValid returns, so isValid changes this object.
        members = StringUtils.filterValid(members, "无效的宝箱用户信息: ");
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + new GsonHelper().toJson(this);
    }
}
