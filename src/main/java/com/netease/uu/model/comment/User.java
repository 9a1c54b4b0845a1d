/*
 * Models a comment author, which is read from JSON through the exposed fields, built from the
 * signed-in profile or a bare uid, and passed between Android components as a Parcelable. The raw
 * extra JSON string and the parsed UserExtra carry the same data. from() fills both, while a
 * deserialized instance gets userExtra only when isValid() parses extra, so isLogOff() and
 * getNickName() depend on validation having run first. isValid() also repairs state: it resets an
 * unknown user type, and UserExtra drops an invalid title.
 */
package com.netease.uu.model.comment;

import util.HashUtils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.UserTitle;

import java.util.Objects;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class User implements Validatable, Parcelable {

    @Expose
    @SerializedName("game_uid")
    public String uid;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("name")
    public String nickname;

    @Expose
    @SerializedName("user_type")
    public int userType;

    @Expose
    @SerializedName("extra")
    public String extra;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_KOL = 2;
    public static final int TYPE_OFFICIAL = 3;

    /**
     * Parsed form of extra. It has no Gson annotations, so only from(), the parcel constructor or
     * isValid() fill it, and it stays null while extra is empty or unparsed.
     */
    public UserExtra userExtra = null;

    public User() {
    }

    public static User from(UserInfo userInfo, UserTitle userTitle) {

        User user = new User();
        user.uid = userInfo.id;
        user.avatar = userInfo.avatar;
        user.nickname = userInfo.nickname;
        // Server type strings map to the int constants; any other string, such as "vip", falls
        // back to TYPE_NORMAL.
        switch (userInfo.userType) {
            case "kol":
                user.userType = TYPE_KOL;
                break;
            case "official":
                user.userType = TYPE_OFFICIAL;
                break;
            default:
                user.userType = TYPE_NORMAL;
        }

        // extra stays empty without a title; with one, extra is the serialized userExtra, so the
        // string and the object agree.
        user.extra = "";
        if (userTitle != null) {
            user.userExtra = new UserExtra(UserExtra.STATUS_NORMAL, userTitle);
            GsonHelper gson = new GsonHelper();
            user.extra = gson.toJson(user.userExtra);
        }
        return user;
    }

    /**
     * The signed-in user as comments show an author (UserInfo.toCommentUser).
     */
    public static User from(UserInfo userInfo) {
        return userInfo.toCommentUser();
    }

    /**
     * Placeholder author for a uid with no profile: a fixed default avatar, a fixed anonymous
     * nickname, normal type and an empty extra.
     */
    public static User from(String uid) {
        User user = new User();
        user.uid = uid;
        user.avatar = "https://cdn.example/file/default_avatar";
        user.nickname = "匿名用户";
        user.userType = TYPE_NORMAL;
        user.extra = "";
        return user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Compares every field, with userExtra compared null-safely because it may be unset before
        // validation; the string fields are expected to be non-null here.
        if (userType != user.userType) return false;
        if (!uid.equals(user.uid)) return false;
        if (!avatar.equals(user.avatar)) return false;
        if (!nickname.equals(user.nickname)) return false;
        if (!Objects.equals(userExtra, user.userExtra)) return false;
        return extra.equals(user.extra);
    }

    public String getNickName(Context context) {
        // A logged-off account shows the localized has_been_logoff text instead of its stored
        // nickname.
        if (isLogOff()) {
            return context.getString(R.string.has_been_logoff);
        } else {
            return nickname;
        }
    }

    @Override
    public int hashCode() {
        // Folds uid, avatar, nickname, userType and extra using the multiplier 31, then mixes in
        // userExtra only when it is present, so users that equals() matches hash alike.
        int result = uid.hashCode() * 31;
        result = HashUtils.accumulate(avatar, result, 31);
        result = (HashUtils.accumulate(nickname, result, 31) + userType) * 31;
        result = extra.hashCode() + result;
        if (userExtra != null) {
            result = result * 31 + userExtra.hashCode();
        }
        return result;
    }

    public boolean isLogOff() {
        return userExtra != null && userExtra.status == UserExtra.STATUS_LOGOFF;
    }

    @Override
    public boolean isValid() {
        // Normalizes rather than rejects the type: a server value of 5, for example, becomes
        // TYPE_NORMAL (1) and validation continues.
        if (userType != TYPE_NORMAL && userType != TYPE_KOL && userType != TYPE_OFFICIAL) {
            userType = TYPE_NORMAL;
        }
        // A non-empty extra is parsed into userExtra and must itself be valid
        if (StringUtils.isNotEmpty(extra)) {
            GsonHelper gson = new GsonHelper();
            // Overwrites any userExtra set earlier, so after validation extra is the source of
            // truth.
            userExtra = gson.fromJson(extra, UserExtra.class);
            if (!StringUtils.isValid(userExtra)) {
                return false;
            }
        }
        // Type and extra problems are handled above; the author is still rejected when uid, avatar
        // or nickname is empty.
        return StringUtils.areNotEmpty(uid, avatar, nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in User(Parcel); userExtra travels as a nested
        // parcelable, so the receiver does not need to reparse extra.
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.userType);
        dest.writeString(this.extra);
        dest.writeParcelable(this.userExtra, flags);
    }

    public User(Parcel in) {
        this.uid = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.userType = in.readInt();
        this.extra = in.readString();
        // UserExtra's class loader lets the nested object be recreated, and a null written for
        // userExtra reads back as null.
        this.userExtra = in.readParcelable(UserExtra.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Account status plus an optional title, stored in User.extra as JSON under the keys status
     * and user_title; STATUS_LOGOFF marks a closed account.
     */
    public static class UserExtra implements Validatable, Parcelable {

        public static final int STATUS_NORMAL = 1;
        public static final int STATUS_LOGOFF = 3;

        @Expose
        @SerializedName("status")
        public int status;

        @Expose
        @SerializedName("user_title")
        public UserTitle userTitle;

        public UserExtra() {

        }

        public UserExtra(int status, UserTitle userTitle) {
            this.status = status;
            this.userTitle = userTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UserExtra userExtra = (UserExtra) o;

            if (status != userExtra.status) return false;
            if (!Objects.equals(userTitle, userExtra.userTitle)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = 31 + status;
            result = 31 * result + Objects.hashCode(userTitle);
            return result;
        }

        @Override
        public boolean isValid() {
            // Always returns true: an invalid title is cleared instead of failing the whole
            // author, and status is not checked.
            if (userTitle != null && !StringUtils.isValid(userTitle)) {
                userTitle = null;
            }
            return true;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order matches UserExtra(Parcel): status first, then the title.
            dest.writeInt(this.status);
            dest.writeParcelable(this.userTitle, flags);
        }

        public UserExtra(Parcel in) {
            this.status = in.readInt();
            this.userTitle = in.readParcelable(UserTitle.class.getClassLoader());
        }

        public static final Parcelable.Creator<UserExtra> CREATOR = new Parcelable.Creator<UserExtra>() {
            @Override
            public UserExtra createFromParcel(Parcel source) {
                return new UserExtra(source);
            }

            @Override
            public UserExtra[] newArray(int size) {
                return new UserExtra[size];
            }
        };
    }
}
