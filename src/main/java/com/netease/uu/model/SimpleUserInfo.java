/*
 * Holds a user summary read from JSON or a Parcel: id, nickname, avatar, a user type code, a vip
 * number and an optional title. isValid both checks and repairs: it resets an unknown user type to
 * NORMAL. equals and hashCode call methods on id and userType, so both must be set first, and
 * isValid does that for userType. The Parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import java.util.Objects;
import com.netease.ps.framework.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SimpleUserInfo implements Validatable, Parcelable {

    /**
     * Source-only constant set for userType; the codes are strings, so comparisons use equals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SimpleUserType {
        String NORMAL = "1";
        String OFFICIAL = "3";
        String KOL = "2";
    }

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("nickname")
    @Expose
    public String nickname;

    @SerializedName("avatar")
    @Expose
    public String avatar;

    @SerializedName("user_type")
    @Expose
    public String userType;

    @SerializedName("vip")
    @Expose
    public int vip;

    @SerializedName("user_title")
    @Expose
    public UserTitle userTitle;

    public SimpleUserInfo(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        userType = in.readString();
        vip = in.readInt();
        userTitle = in.readParcelable(UserTitle.class.getClassLoader());
    }

    public boolean isVip() {
        // Any non-zero vip counts as VIP, including negative values.
        return vip != 0;
    }

    public boolean isOfficial() {
        return SimpleUserType.OFFICIAL.equals(userType);
    }

    @Override
    public boolean isValid() {
        if (!SimpleUserType.NORMAL.equals(userType)
                && !SimpleUserType.OFFICIAL.equals(userType)
                && !SimpleUserType.KOL.equals(userType)) {
            // Null or unknown codes become NORMAL, so after isValid userType is always one of the
            // three.
            userType = SimpleUserType.NORMAL;
        }

        // A title is optional, but when present it must itself pass StringUtils.isValidObject.
        if (userTitle != null
                && !StringUtils.isValidObject(userTitle)) {
            return false;
        }

        return StringUtils.allNotEmpty(avatar, nickname, id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SimpleUserInfo)) {
            return false;
        }

        SimpleUserInfo userInfo = (SimpleUserInfo) o;

        // Titles compare null-safely; the remaining strings are compared by calling equals on this
        // object's fields, so those must be non-null here.
        if (!Objects.equals(this.userTitle, userInfo.userTitle)) {
            return false;
        }

        return this.id.equals(userInfo.id) &&
                this.nickname.equals(userInfo.nickname) &&
                this.avatar.equals(userInfo.avatar) &&
                this.userType.equals(userInfo.userType) &&
                this.vip == userInfo.vip;
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields that equals compares, each step as 31 times the result plus
        // the next field's hash.
        int result = id.hashCode();
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + userType.hashCode();
        result = 31 * result + vip;
        result = 31 * result + (userTitle != null ? userTitle.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(userType);
        dest.writeInt(vip);
        // userTitle is written as a Parcelable and read back with UserTitle's class loader.
        dest.writeParcelable(userTitle, flags);
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel in) {
            return new SimpleUserInfo(in);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };

    public SimpleUserInfo() {
    }
}
