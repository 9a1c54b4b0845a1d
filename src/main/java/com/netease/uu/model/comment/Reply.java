/*
 * Models one reply in a reply list, deserialized through Gson, with its author, optional target
 * user, like state, review status and a JSON extra string. isValid is what parses extraString into
 * extra, so isOnlyImageReply gives a meaningful answer only after isValid has run. ReplyData
 * compares status with the two STATE constants to hide replies under review.
 */
package com.netease.uu.model.comment;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;
import java.util.Objects;

public class Reply implements Validatable {
    /**
     * Review statuses; ReplyData hides replies in either state from everyone except their author.
     */
    public static final int STATE_UNREVIEW = 3;
    public static final int STATE_MANUAL_REVIEW = 4;

    @SerializedName("comment_id")
    @Expose
    public String rid;
    @SerializedName("comment")
    @Expose
    public String content;
    @SerializedName("user_info")
    @Expose
    public User user;
    @SerializedName("commented_user_info")
    @Expose
    public User commentedUser;
    @SerializedName("created_time")
    @Expose
    public long createdTime;
    @SerializedName("like_num")
    @Expose
    public int likeCount;
    @SerializedName("liked")
    @Expose
    public int liked;
    @SerializedName("extra")
    @Expose
    public String extraString;
    @SerializedName("status")
    @Expose
    public int status;

    /**
     * Has no JSON mapping; isValid fills it from extraString, and equals and hashCode leave it
     * out.
     */
    public Extra extra = null;

    /**
     * True for a reply with no text but at least one image in extra. It stays false until isValid
     * has parsed extra.
     */
    public boolean isOnlyImageReply() {
        return TextUtils.isEmpty(content)
                && extra != null && extra.images != null && !extra.images.isEmpty();
    }

    @Override
    public boolean isValid() {
        // Reparses on every call, overwriting any earlier extra.
        extra = new GsonHelper().fromJson(extraString, Extra.class);
        // An invalid target user is dropped rather than rejecting the whole reply.
        if (!StringUtils.isValid(commentedUser)) {
            commentedUser = null;
        }
        // Text is optional when extra carries at least one image. For example, empty content with
        // one image goes on to the rid and user checks, while empty content with unparsable extra
        // fails.
        if (!StringUtils.isNotEmpty(content)) {
            if (extra == null) {
                return false;
            }
            List<ExtraImage> images = extra.images;
            if (images == null || images.isEmpty()) {
                return false;
            }
        }
        return StringUtils.isNotEmpty(rid)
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
        Reply reply = (Reply) object;
        return (Objects.equals(rid, reply.rid) &&
                Objects.equals(content, reply.content) &&
                Objects.equals(user, reply.user) &&
                Objects.equals(commentedUser, reply.commentedUser) &&
                createdTime == reply.createdTime &&
                likeCount == reply.likeCount &&
                liked == reply.liked &&
                Objects.equals(extraString, reply.extraString) &&
                status == reply.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rid, content, user, commentedUser, createdTime, likeCount, liked, extraString, status);
    }
}
