/*
 * Represents one comment as decoded from the server, with its author, a few recent replies and a
 * side-data JSON string that isValid parses into an Extra. isValid does the decoding and cleanup,
 * so extra and gid are only filled after it has run or after the object is rebuilt from a Parcel.
 * The Parcel path writes and reads the same twelve fields in the same order, while gid is not
 * written and is rebuilt from pid.
 */
package com.netease.uu.model.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class Comment implements Validatable, Parcelable {
    /**
     * Rewrites the remains value inside the extra JSON as a whole long so it fits Extra.remains;
     * for example a remains of 1.5E3 becomes 1500 and 12.9 becomes 12, since longValue drops the
     * fraction. Any failure, such as a null or malformed string or a missing remains key, returns
     * the input unchanged.
     */
    private String parseExtra(String param) {
        String ret = param;

        try {
            JSONObject jo = new JSONObject(param);

            BigDecimal bd = new BigDecimal(jo.get("remains").toString());
            long remains = bd.longValue();

            jo.put("remains", remains);
            ret = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Expose
    @SerializedName("msg_id")
    public String cid;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("like_num")
    public int likeCount;

    @Expose
    @SerializedName("comment_num")
    public int replyCount;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("category")
    public String pid;

    /**
     * The game's or post's id that the comment belongs to: pid under the name the rows and
     * screens read. Filled from pid by isValid and the Parcel constructor.
     */
    public String gid;

    @Expose
    @SerializedName("recent_comment")
    public List<RecentReply> recentReplies;

    @Expose
    @SerializedName("user_info")
    public User user;

    @Expose
    @SerializedName("liked")
    public int liked;

    @Expose
    @SerializedName("extra")
    public String extraString;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * Status values checked by CommentData, where the two review states hide a comment from
     * everyone but its author.
     */
    public static final int STATE_NORMAL = 1;

    public static final int STATE_UNREVIEW = 3;

    public static final int STATE_MANUAL_REVIEW = 4;

    /**
     * Parsed form of extraString; stays null until isValid or the Parcel constructor sets it.
     */
    public Extra extra = null;

    public Comment() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        return likeCount == comment.likeCount &&
                replyCount == comment.replyCount &&
                createdTime == comment.createdTime &&
                liked == comment.liked &&
                status == comment.status &&
                Objects.equals(cid, comment.cid) &&
                Objects.equals(content, comment.content) &&
                Objects.equals(pid, comment.pid) &&
                Objects.equals(recentReplies, comment.recentReplies) &&
                Objects.equals(user, comment.user) &&
                Objects.equals(extraString, comment.extraString) &&
                Objects.equals(extra, comment.extra);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, content, likeCount, replyCount, createdTime, pid, recentReplies, user, liked, extraString, status, extra);
    }

    /**
     * True when the comment has no text but has at least one attached image.
     */
    public boolean isOnlyImageComment() {
        return TextUtils.isEmpty(content) && extra != null &&
                extra.images != null && !extra.images.isEmpty();
    }

    @Override
    public boolean isValid() {
        // Extra is parsed first because the content check below needs its image list.
        String newExtraString = parseExtra(extraString);
        extra = new GsonHelper().fromJson(newExtraString, Extra.class);
        recentReplies = StringUtils.filterInvalid(recentReplies, "无效评论回复: ");
        // Rejects a comment that has neither text nor images; either one alone is enough to pass
        // here.
        boolean contentCheck = !StringUtils.isNotEmpty(content) &&
                (extra == null || extra.images == null || extra.images.isEmpty());
        if (contentCheck) return false;
        // Negative counts from the server are clamped to zero.
        likeCount = Math.max(likeCount, 0);
        replyCount = Math.max(replyCount, 0);
        gid = pid;
        // Besides a comment id and a pid, a comment needs a user that passes its own validity
        // check.
        return StringUtils.allNotEmpty(cid, pid) && StringUtils.checkValid(user);
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field by field; gid is skipped and derived from
        // pid on read.
        dest.writeString(this.cid);
        dest.writeString(this.content);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.replyCount);
        dest.writeLong(this.createdTime);
        dest.writeString(this.pid);
        dest.writeTypedList(this.recentReplies);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.liked);
        dest.writeString(this.extraString);
        dest.writeInt(this.status);
        dest.writeParcelable(this.extra, flags);
    }

    public Comment(Parcel in) {
        this.cid = in.readString();
        this.content = in.readString();
        this.likeCount = in.readInt();
        this.replyCount = in.readInt();
        this.createdTime = in.readLong();
        this.pid = in.readString();
        this.gid = this.pid;
        this.recentReplies = in.createTypedArrayList(RecentReply.CREATOR);
        this.user = in.readParcelable(User.class.getClassLoader());
        this.liked = in.readInt();
        this.extraString = in.readString();
        this.status = in.readInt();
        this.extra = in.readParcelable(Extra.class.getClassLoader());
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) { return new Comment(source); }

        @Override
        public Comment[] newArray(int size) { return new Comment[size]; }
    };
}
