/*
 * Describes a signed-in account as decoded from JSON by Gson, with nested VIP, community and extra
 * records that start out as non-null defaults. isValid normalizes userType and then checks the
 * required profile strings and nested objects. toCommentUser adapts the account for the comment
 * feature using stored preference state. Instances are parcelled field by field, and the Parcel
 * constructor restores the community and extra records with defaults when they read back null.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.comment.User;

import com.netease.uu.utils.AppPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class UserInfo implements Validatable, Parcelable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("nickname")
    public String nickname;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("type")
    public String loginType;
    @Expose
    @SerializedName("user_type")
    public String userType;
    @Expose
    @SerializedName("country_code")
    public String countryCode;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    /**
     * Starts non-null, so JSON without this key still leaves an object here rather than null.
     * mvipInfo and pcVipInfo follow the same pattern.
     */
    @Expose
    @SerializedName("vip_info")
    public VipInfo vipInfo = new VipInfo();
    @Expose
    @SerializedName("mvip_info")
    public VipInfo mvipInfo = new VipInfo();
    @Expose
    @SerializedName("pc_vip_info")
    public VipInfo pcVipInfo = new VipInfo();
    /**
     * hashCode calls this field's hashCode directly, so it must stay non-null. The Parcel
     * constructor substitutes a new instance when the parcel holds null.
     */
    @Expose
    @SerializedName("community")
    public UserCommunityInfo userCommunityInfo = new UserCommunityInfo(false);
    /**
     * Must stay non-null on any instance whose equals or hashCode is called, since both
     * dereference it directly.
     */
    @Expose
    @SerializedName("extra")
    public UserInfoExtra extra = new UserInfoExtra();

    /**
     * Source-only annotation used as a holder for the accepted loginType strings; it has no effect
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        String TWITTER = "twitter";
        String FACEBOOK = "facebook";
        String GOOGLE = "google";
        String MOBILE = "mobile";
    }

    /**
     * Accepted userType values. isValid replaces anything else, including null, with NORMAL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType {
        String OFFICIAL = "official";
        String NORMAL = "normal";
        String KOL = "kol";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo userInfo = (UserInfo) o;
        if (!Objects.equals(id, userInfo.id)) return false;
        if (!Objects.equals(nickname, userInfo.nickname)) return false;
        if (!Objects.equals(avatar, userInfo.avatar)) return false;
        if (!Objects.equals(loginType, userInfo.loginType)) return false;
        if (!Objects.equals(userType, userInfo.userType)) return false;
        if (!Objects.equals(countryCode, userInfo.countryCode)) return false;
        if (!Objects.equals(mobile, userInfo.mobile)) return false;
        if (!Objects.equals(vipInfo, userInfo.vipInfo)) return false;
        if (!Objects.equals(mvipInfo, userInfo.mvipInfo)) return false;
        if (!Objects.equals(pcVipInfo, userInfo.pcVipInfo)) return false;
        if (!Objects.equals(userCommunityInfo, userInfo.userCommunityInfo)) return false;
        return extra.equals(userInfo.extra);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (loginType != null ? loginType.hashCode() : 0);
        result = 31 * result + (userType != null ? userType.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (vipInfo != null ? vipInfo.hashCode() : 0);
        result = 31 * result + (mvipInfo != null ? mvipInfo.hashCode() : 0);
        result = 31 * result + (pcVipInfo != null ? pcVipInfo.hashCode() : 0);
        result = 31 * result + userCommunityInfo.hashCode();
        result = 31 * result + extra.hashCode();
        return result;
    }

    /**
     * Rewrites userType first, so the object is mutated even when the method then returns false.
     * Example: userType "vip" becomes "normal", yet a profile with an empty avatar still fails.
     * id, countryCode, mobile and userCommunityInfo are not checked here.
     */
    @Override
    public boolean isValid() {
        if (!UserType.NORMAL.equals(userType) && !UserType.OFFICIAL.equals(userType) &&
                !UserType.KOL.equals(userType)) {
            userType = UserType.NORMAL;
        }
        return StringUtils.allNotEmpty(avatar, nickname, loginType)
            && StringUtils.allValid(vipInfo, mvipInfo, pcVipInfo, extra);
    }

    /**
     * Builds the comment-feature user from this profile together with the comment-user state read
     * from AppPrefs. The result depends on stored preferences as well as on this object.
     */
    public User toCommentUser() {
        return User.from(this, AppPrefs.getCommentUserState());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. The five nested objects are written
     * as Parcelables after the seven strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.loginType);
        dest.writeString(this.userType);
        dest.writeString(this.countryCode);
        dest.writeString(this.mobile);
        dest.writeParcelable(this.vipInfo, flags);
        dest.writeParcelable(this.mvipInfo, flags);
        dest.writeParcelable(this.pcVipInfo, flags);
        dest.writeParcelable(this.userCommunityInfo, flags);
        dest.writeParcelable(this.extra, flags);
    }

    public UserInfo() {
    }

    public UserInfo(Parcel in) {
        this.id = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.loginType = in.readString();
        this.userType = in.readString();
        this.countryCode = in.readString();
        this.mobile = in.readString();
        // The VIP records get no fallback, so a null written for them reads back as null.
        this.vipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        this.mvipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        this.pcVipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        // A null community record from the parcel is replaced by new UserCommunityInfo(false), and
        // a null extra by a fresh UserInfoExtra. This keeps the non-null rule that equals and
        // hashCode rely on.
        UserCommunityInfo userCommunityInfo = in.readParcelable(UserCommunityInfo.class
                .getClassLoader());
        this.userCommunityInfo = userCommunityInfo != null ? userCommunityInfo : new
                UserCommunityInfo(false);
        UserInfoExtra userInfoExtra = in.readParcelable(UserInfoExtra.class.getClassLoader());
        this.extra = userInfoExtra != null ? userInfoExtra : new UserInfoExtra();
    }

    /**
     * Required by Parcelable; Android locates this field by name to rebuild a UserInfo from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable
            .Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
