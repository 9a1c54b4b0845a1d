/*
 * Describes a category by id, name and a count, filled from JSON through Gson or passed between
 * components as a Parcelable. Equality and hashing use all three fields. toString renders the
 * object back to JSON, which is convenient for logging.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Objects;

public class CommunityCategory implements Validatable, Parcelable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("count")
    public long count;

    public CommunityCategory() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommunityCategory that = (CommunityCategory) o;
        // The long count is compared with ==, while the two strings go through Objects.equals, so
        // null ids or names on both sides still match.
        return count == that.count && Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, count);
    }

    @Override
    public boolean isValid() {
        // A count of zero or below makes the category invalid, even when id and name are set.
        return StringUtils.allNotEmpty(id, name)
                && count > 0;
    }

    @Override
    public String toString() {
        // A new GsonHelper is created on every call, so each toString builds a fresh JSON string
        // of the exposed fields.
        return new GsonHelper().toJson(this);
    }

    /**
     * Field order must match writeToParcel exactly: id, name, then count as a long.
     */
    public CommunityCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeLong(count);
    }

    public static final Creator<CommunityCategory> CREATOR = new Creator<CommunityCategory>() {
        @Override
        public CommunityCategory createFromParcel(Parcel parcel) {
            return new CommunityCategory(parcel);
        }

        @Override
        public CommunityCategory[] newArray(int i) {
            return new CommunityCategory[i];
        }
    };
}
