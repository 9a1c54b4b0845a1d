/*
 * Community post model parsed from JSON and passed between Android components as a Parcelable.
 * isValid clamps negative counters to zero and requires a post id plus valid user and content,
 * checking the bound community only when one is present. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. hashCode needs postId set, since it calls
 * postId.hashCode() directly.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.community.model.BoundCommunity;

import permission.PostFlags;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Post implements Validatable, Parcelable {

    /**
     * Int codes for the status field, which defaults to ONLINE.
     */
    public @interface Status {
        int DELETED = 0;
        int ONLINE = 1;
        int CHECKING = 2;
        int CHECKING_FAILED = 3;
    }

    @Expose
    @SerializedName("post_id")
    public String postId;

    @Expose
    @SerializedName("user")
    public SimpleUserInfo userInfo;

    @Expose
    @SerializedName("like_count")
    public long likeCount;

    @Expose
    @SerializedName("comment_count")
    public long commentCount;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("device_name")
    public String deviceName;

    @Expose
    @SerializedName("content")
    public PostContent content;

    @Expose
    @SerializedName("liked")
    public boolean liked;

    /**
     * Mapped from read_only, so true means users may not comment; enableUserComment works from its
     * inverse.
     */
    @Expose
    @SerializedName("read_only")
    public boolean disableUserComment;

    @Expose
    @SerializedName("gid")
    public String gid;

    @Expose
    @SerializedName("activated_time")
    public long activatedTime;

    public String getCommunityId() {
        // Prefers communityId (coid) when non-empty and falls back to gid otherwise; e.g. an empty
        // coid with gid "42" gives "42".
        return StringUtils.isNotEmpty(communityId) ? communityId : gid;
    }

    public boolean enableUserComment() {
        // Passes the inverted read_only flag to PostFlags.check, which gives the final answer.
        return PostFlags.check(!disableUserComment);
    }

    @Expose
    @SerializedName("coid")
    public String communityId;

    public boolean dividerVisible;

    public String getTitleForCategory() {
        // content must be non-null here; an empty title falls back to the post id.
        if (!StringUtils.isNotEmpty(content.title)) {
            return postId;
        }
        return content.title;
    }

    @Expose
    @SerializedName("status")
    public @Status int status = Status.ONLINE;

    @Expose
    @SerializedName("community")
    public BoundCommunity boundCommunity;

    public Post() {
    }

    @Override
    public boolean isValid() {
        // Negative counters are reset as a side effect, e.g. likeCount -3 becomes 0, even when the
        // post then turns out invalid.
        if (likeCount < 0) likeCount = 0;
        if (commentCount < 0) commentCount = 0;
        // A missing bound community is allowed; a present one must pass its own isValid.
        if (this.boundCommunity != null) {
            if (!this.boundCommunity.isValid()) {
                return false;
            }
        }
        return StringUtils.isNotEmpty(postId) && StringUtils.areValid(userInfo, content);
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; nested objects go through writeParcelable with
        // the same flags and booleans as single bytes.
        dest.writeString(postId);
        dest.writeParcelable(userInfo, flags);
        dest.writeLong(likeCount);
        dest.writeLong(commentCount);
        dest.writeLong(createdTime);
        dest.writeString(deviceName);
        dest.writeParcelable(content, flags);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (disableUserComment ? 1 : 0));
        dest.writeString(gid);
        dest.writeLong(activatedTime);
        dest.writeString(communityId);
        dest.writeByte((byte) (dividerVisible ? 1 : 0));
        dest.writeParcelable(boundCommunity, flags);
        dest.writeInt(status);
    }

    /**
     * Expects postId, userInfo and content to be non-null on this object. status is
     * not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Post)) return false;

        Post post = (Post) o;

        return likeCount == post.likeCount
            && commentCount == post.commentCount
            && createdTime == post.createdTime
            && liked == post.liked
            && disableUserComment == post.disableUserComment
            && postId.equals(post.postId)
            && userInfo.equals(post.userInfo)
            && Objects.equals(deviceName, post.deviceName)
            && content.equals(post.content)
            && Objects.equals(gid, post.gid)
            && activatedTime == post.activatedTime
            && Objects.equals(communityId, post.communityId)
            && dividerVisible == post.dividerVisible
            && Objects.equals(boundCommunity, post.boundCommunity);
    }

    @Override
    public int hashCode() {
        // postId is dereferenced with no null check, unlike the other object fields. Each long
        // folds its high half into its low half; e.g. 2^32+5 xor 1 keeps low bits 4, so it adds 4.
        int result = postId.hashCode();
        result = 31 * result + (this.userInfo != null ? this.userInfo.hashCode() : 0);
        result = 31 * result + (int) (this.likeCount ^ (this.likeCount >>> 32));
        result = 31 * result + (int) (this.commentCount ^ (this.commentCount >>> 32));
        result = 31 * result + (int) (this.createdTime ^ (this.createdTime >>> 32));
        result = 31 * result + (this.deviceName != null ? this.deviceName.hashCode() : 0);
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        result = 31 * result + (this.liked ? 1 : 0);
        result = 31 * result + (this.disableUserComment ? 1 : 0);
        result = 31 * result + (this.gid != null ? this.gid.hashCode() : 0);
        result = 31 * result + (int) (this.activatedTime ^ (this.activatedTime >>> 32));
        result = 31 * result + (this.dividerVisible ? 1 : 0);
        result = 31 * result + (this.gid != null ? this.gid.hashCode() : 0);
        result = 31 * result + (this.boundCommunity != null ? this.boundCommunity.hashCode() : 0);
        return result;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public Post(Parcel in) {
        postId = in.readString();
        // Nested parcelables are read with their own class loaders so readParcelable can find each
        // type's CREATOR.
        userInfo = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        likeCount = in.readLong();
        commentCount = in.readLong();
        createdTime = in.readLong();
        deviceName = in.readString();
        content = in.readParcelable(PostContent.class.getClassLoader());
        liked = in.readByte() != 0;
        disableUserComment = in.readByte() != 0;
        gid = in.readString();
        activatedTime = in.readLong();
        communityId = in.readString();
        dividerVisible = in.readByte() != 0;
        boundCommunity = in.readParcelable(BoundCommunity.class.getClassLoader());
        status = in.readInt();
    }
}
