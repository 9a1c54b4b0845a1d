/*
 * Represents a reply preview with its text, author and optional target user. It is readable
 * through Gson and can be passed between Android components as a Parcelable. The Parcel
 * constructor reads fields in the order writeToParcel writes them: content, then user, then
 * commentedUser. Changing one side without the other corrupts the data.
 */
package com.netease.uu.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Objects;

public class RecentReply implements Validatable, Parcelable {

    public static final Creator<RecentReply> CREATOR = new Creator<RecentReply>() {
        @Override
        public RecentReply createFromParcel(Parcel in) {
            return new RecentReply(in);
        }

        @Override
        public RecentReply[] newArray(int size) {
            return new RecentReply[size];
        }
    };

    @SerializedName("comment")
    @Expose
    public String content;
    @SerializedName("user_info")
    @Expose
    public User user;
    @SerializedName("commented_user_info")
    @Expose
    public User commentedUser;

    public RecentReply() {
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.isValid(commentedUser)) {
            commentedUser = null;
        }
        return StringUtils.isNotEmpty(content)
                && StringUtils.isValid(user);
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        RecentReply that = (RecentReply) object;
        return (Objects.equals(content, that.content) &&
                Objects.equals(user, that.user) &&
                Objects.equals(commentedUser, that.commentedUser));
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, user, commentedUser);
    }

    /**
     * Uses User's class loader so the nested parcelables resolve. A null user written by
     * writeParcelable reads back as null.
     */
    public RecentReply(Parcel in) {
        content = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        commentedUser = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(commentedUser, flags);
    }

}
