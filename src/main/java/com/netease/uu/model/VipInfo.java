/*
 * Holds the membership fields that Gson reads from the server and derives availability from them
 * against the device clock. expireTime is in seconds and is scaled to milliseconds before each
 * comparison. The trial and pay checks split isVipAvailable and ended by the trial flag, so with
 * expireTime 0 a membership is neither available nor ended. It crosses components as a Parcelable
 * and compares by all four fields.
 */
package com.netease.uu.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.validation.Validatable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * A user's VIP membership as the server reports it: its level (0 none; for the PC membership 1
 * premium and 2 global), when it ends, whether it is a trial, and whether a trial may be joined.
 * A new object is no membership.
 */
public class VipInfo implements Validatable, Parcelable {
    @Expose
    @SerializedName("vip")
    public int vip;

    /** End of the membership, in seconds since the epoch; 0 when there never was one. */
    @Expose
    @SerializedName("expire_time")
    public long expireTime;

    @Expose
    @SerializedName("is_trial")
    public boolean trial;

    @Expose
    @SerializedName("trial_available")
    public boolean joinTrialAvailable;

    public VipInfo() {
    }

    /**
     * An end time must exist and not be after now; for example, expireTime 1000 is 1,000,000 ms,
     * long past, so this returns true.
     */
    private boolean ended() {
        return expireTime != 0 && expireTime * 1000 <= System.currentTimeMillis();
    }

    /**
     * Needs a non-zero level and an end time strictly in the future; level 0 is never available,
     * whatever the date.
     */
    public boolean isVipAvailable() {
        return vip != 0 && expireTime * 1000 > System.currentTimeMillis();
    }

    public boolean isJoinTrialAvailable() {
        // Joining a trial is offered only while no membership is available.
        return joinTrialAvailable && !isVipAvailable();
    }

    public boolean isTrialVipAvailable() {
        return trial && isVipAvailable();
    }

    public boolean isTrialVipExpired() {
        return trial && ended();
    }

    public boolean isPayVipAvailable() {
        return !trial && isVipAvailable();
    }

    public boolean isPayVipExpired() {
        return !trial && ended();
    }

    /**
     * The day the membership ends, as the user's locale writes dates.
     */
    public String availableIn(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // SimpleDateFormat uses the device's default time zone, so the same expireTime can show
        // different days in different zones.
        return new SimpleDateFormat("yyyy-MM-dd", locale).format(new Date(expireTime * 1000));
    }

    @Override
    public boolean isValid() {
        // Rejects only a negative level or end time, so a new object with both at 0 is valid.
        return vip >= 0 && expireTime >= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VipInfo that = (VipInfo) o;
        return vip == that.vip && expireTime == that.expireTime && trial == that.trial
                && joinTrialAvailable == that.joinTrialAvailable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vip, expireTime, trial, joinTrialAvailable);
    }

    /**
     * Field order must match writeToParcel; each boolean travels as one byte, with 1 meaning true.
     */
    protected VipInfo(Parcel in) {
        vip = in.readInt();
        expireTime = in.readLong();
        trial = in.readByte() != 0;
        joinTrialAvailable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vip);
        dest.writeLong(expireTime);
        dest.writeByte((byte) (trial ? 1 : 0));
        dest.writeByte((byte) (joinTrialAvailable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel in) {
            return new VipInfo(in);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
