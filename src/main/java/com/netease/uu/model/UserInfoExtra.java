/*
 * Two per-account flags carried inside UserInfo, compared by value, parcelled as two bytes and
 * always reported valid.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import com.netease.ps.framework.validation.Validatable;

public class UserInfoExtra implements Validatable, Parcelable {
    @Expose
    @SerializedName("comment_agreement_viewed")
    public boolean commentAgreementViewed;

    @Expose
    @SerializedName("u_zone_displayed")
    public boolean uZoneDisplayed;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance with the same two
        // flags also compares equal.
        if (!(o instanceof UserInfoExtra)) return false;
        UserInfoExtra that = (UserInfoExtra) o;
        return commentAgreementViewed == that.commentAgreementViewed
            && uZoneDisplayed == that.uZoneDisplayed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(commentAgreementViewed, uZoneDisplayed);
    }

    /**
     * Always true, so this record never makes UserInfo.isValid fail.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One byte per flag, 1 for true. The private Parcel constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.commentAgreementViewed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.uZoneDisplayed ? (byte) 1 : (byte) 0);
    }

    public UserInfoExtra() {
    }

    /**
     * Private, so CREATOR is the only path that rebuilds an instance from a Parcel.
     */
    private UserInfoExtra(Parcel in) {
        this.commentAgreementViewed = in.readByte() != 0;
        this.uZoneDisplayed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserInfoExtra> CREATOR = new Parcelable
            .Creator<UserInfoExtra>() {
        @Override
        public UserInfoExtra createFromParcel(Parcel source) {
            return new UserInfoExtra(source);
        }

        @Override
        public UserInfoExtra[] newArray(int size) {
            return new UserInfoExtra[size];
        }
    };
}
