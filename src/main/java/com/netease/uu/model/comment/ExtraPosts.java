/*
 * Links a comment to a post through an id, a community id and a category, with an optional title.
 * The id and community id act as aliases: the first constructor sets both from the same value, and
 * each getter falls back to the other when its own is empty. It travels as a Parcel in the order
 * it is written.
 */
package com.netease.uu.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.CommunityCategory;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Objects;

public class ExtraPosts implements Parcelable, Validatable {
    @Expose
    @SerializedName("gid")
    public String gid;

    @Expose
    @SerializedName("coid")
    public String communityId;

    @Expose
    @SerializedName("category")
    public CommunityCategory category;

    /**
     * Has no JSON annotations; the two constructors set it.
     */
    public String title;

    public ExtraPosts(String gid, CommunityCategory category, String title) {
        this.gid = gid;
        this.communityId = gid;
        this.category = category;
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ExtraPosts extraPosts = (ExtraPosts) obj;
        return Objects.equals(gid, extraPosts.gid) &&
                Objects.equals(communityId, extraPosts.communityId) &&
                Objects.equals(category, extraPosts.category) &&
                Objects.equals(title, extraPosts.title);
    }

    /**
     * Returns communityId if non-empty, else gid, so either id alone is enough for callers.
     */
    public String getCommunityId() {
        return StringUtils.isNotEmpty(communityId) ? communityId : gid;
    }

    public String getGid() {
        return StringUtils.isNotEmpty(gid) ? gid : communityId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(gid, communityId, category, title);
    }

    @Override
    public boolean isValid() {
        // When category fails its check the result is true at once; otherwise gid or communityId
        // must be non-empty.
        return !StringUtils.checkValid(category) || StringUtils.isNotEmpty(gid) || StringUtils.isNotEmpty(communityId);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, which reads gid, communityId, category and
        // title back.
        dest.writeString(this.gid);
        dest.writeString(this.communityId);
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.title);
    }

    public ExtraPosts(Parcel in) {
        this.gid = in.readString();
        this.communityId = in.readString();
        this.category = in.readParcelable(CommunityCategory.class.getClassLoader());
        this.title = in.readString();
    }

    public static final Parcelable.Creator<ExtraPosts> CREATOR = new Parcelable.Creator<ExtraPosts>() {
        @Override
        public ExtraPosts createFromParcel(Parcel source) { return new ExtraPosts(source); }

        @Override
        public ExtraPosts[] newArray(int size) { return new ExtraPosts[size]; }
    };
}
