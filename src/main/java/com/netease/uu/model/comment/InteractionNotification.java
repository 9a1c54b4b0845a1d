/*
 * Models a community interaction notification, deserialized through Gson. It links the acting
 * user, the post (subject), an optional comment, an optional reply and a JSON extra string that is
 * parsed on demand. messageType and type, together with which of comment and reply are present,
 * select one of several scenario predicates, such as a comment on my post, a reply to my comment,
 * a like or a favorite. Those predicates decide what getRid, getCid, isCommentDeleted and
 * setNotificationRead return. isValid accepts only community notifications with a valid post and
 * user, and normalized then localizes their texts.
 */
package com.netease.uu.model.comment;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;
import lib.framework.app.helper.TextHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InteractionNotification implements Validatable {
    /**
     * Only TYPE_COMMUNITY passes isValid, and only that type is localized by normalized.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_GAME = 0;
        int TYPE_COMMUNITY = 1;
        int TYPE_GAME_SCORE = 2;
    }
    public static boolean isCommunity(int type) {
        return type == Type.TYPE_COMMUNITY;
    }
    /**
     * Values for messageType; each scenario predicate below tests exactly one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
        int COMMENT_OR_REPLY = 0;
        int LIKE = 1;
        int FAVORITE = 2;
    }
    @SerializedName("id")
    @Expose
    public String id = "";
    @SerializedName("type")
    @Expose
    public int type;
    @SerializedName("created_time")
    @Expose
    public long createdTime;
    @SerializedName("unread")
    @Expose
    public boolean unread = true;
    @SerializedName("user_info")
    @Expose
    public User user;
    @SerializedName("subject")
    @Expose
    public InteractionSubject subject;
    @SerializedName("comment")
    @Expose
    public InteractionComment comment;
    @SerializedName("reply")
    @Expose
    public InteractionReply reply;
    @SerializedName("extra")
    @Expose
    public String extraString;
    @SerializedName("message_id")
    @Expose
    public String messageId;

    @MessageType
    public int messageType;
    // 自定义参数
    public long readTime = -1;
    /**
     * Set by setNotificationRead when referenced content is already deleted at the moment the
     * notification is read.
     */
    public boolean readDelete = false;
    public boolean needRebind = false;

    public List<String> getReplyImageUrlList() {
        if (reply != null) {
            return getImageUrlList(reply.images);
        }
        return null;
    }

    public List<String> getCommentImageUrlList() {
        if (comment != null) {
            return getImageUrlList(comment.images);
        }
        return null;
    }

    /**
     * Returns null rather than an empty list for null or empty input, so callers must null-check.
     * Otherwise it returns a new list of each image's url, in order.
     */
    private List<String> getImageUrlList(List<ExtraImage> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        ArrayList<String> imgUrl = new ArrayList<>(images.size());
        for (ExtraImage image : images) {
            imgUrl.add(image.url);
        }
        return imgUrl;
    }

    /**
     * Also sets readDelete if the post, the effective comment (see isCommentDeleted), the reply or
     * the comment of a comment-on-my-post is deleted. It dereferences subject, so subject must be
     * non-null.
     */
    public void setNotificationRead() {
        unread = false;
        if (subject.deleted || isCommentDeleted() || (reply != null && reply.deleted)
                || (isCommentMyPosts() && comment.deleted))
            readDelete = true;
    }

    public String getPid() {
        return subject.id;
    }

    // 获取回复我的评论的id
    public String getRid() {
        if (isCommentMyPosts())
            return null;
        if (reply != null) {
            return reply.id;
        }
        return null;
    }

    // 获取回复我的评论对应的评论（二级评论为一级评论）的id
    public String getCid() {
        if (comment == null) {
            return "";
        }
        if (isReplyMyCommentForPosts()) {
            return comment.rootId == null ? comment.id : comment.rootId;
        } else {
            return comment.id;
        }
    }

    /**
     * Parses extraString anew on every call; nothing is cached.
     */
    public Extra getExtra() {
        return new GsonHelper().fromJson(extraString, Extra.class);
    }

    /**
     * Gives an empty string when extraString does not parse to an object or its posts is not
     * valid.
     */
    public String getCommunityId() {
        Extra extra = new GsonHelper().fromJson(extraString, Extra.class);
        if (extra == null || !StringUtils.isValid(extra.posts)) {
            return "";
        }
        return extra.posts.getCommunityId();
    }

    /**
     * True only for a deleted comment that has a rootId.
     */
    public boolean isMyReplyDeleted() {
        return comment != null && comment.rootId != null && comment.deleted;
    }

    /**
     * In the reply-to-my-comment case, deletion of the root comment counts, which matches getCid
     * pointing at the root.
     */
    public boolean isCommentDeleted() {
        if (comment == null) {
            return false;
        }
        if (isCommentMyPosts()) {
            return comment.deleted;
        } else if (isReplyMyCommentForPosts()) {
            return comment.rootId == null ? comment.deleted : comment.rootDeleted;
        } else {
            return comment.deleted;
        }
    }

    public boolean isCommentMyPosts() {
        return messageType == MessageType.COMMENT_OR_REPLY && type == Type.TYPE_COMMUNITY && reply == null
                && StringUtils.isValid(comment);
    }

    /**
     * isCommentMyPosts requires reply to be null, while this requires a valid reply.
     */
    public boolean isReplyMyCommentForPosts() {
        return messageType == MessageType.COMMENT_OR_REPLY && type == Type.TYPE_COMMUNITY && StringUtils.isValid(reply)
                && StringUtils.isValid(comment);
    }

    /**
     * Unlike isLikeMyCommentForPosts, this requires comment to be null, so a like on a comment
     * does not count as a like on the post.
     */
    public boolean isLikeMyPosts() {
        return messageType == MessageType.LIKE && type == Type.TYPE_COMMUNITY
                && reply == null && comment == null && StringUtils.isValid(subject);
    }

    public boolean isLikeMyCommentForPosts() {
        return messageType == MessageType.LIKE && type == Type.TYPE_COMMUNITY && reply == null
                && StringUtils.isValid(comment);
    }

    /**
     * Ignores reply and comment and checks only the message kind and a valid subject.
     */
    public boolean isFavorMyPosts() {
        return messageType == MessageType.FAVORITE && type == Type.TYPE_COMMUNITY && StringUtils.isValid(subject);
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.isNotEmpty(id)) {
            return false;
        }

        if (type != Type.TYPE_COMMUNITY) {
            return false;
        }

        if (subject == null || !subject.isValidPosts()) {
            return false;
        }

        return StringUtils.isNotEmpty(id) && StringUtils.isValid(user);
    }

    /**
     * Dereferences subject without a null check, which isValid guarantees for accepted
     * notifications.
     */
    public void normalized(Context context) {
        if (isCommunity(type)) {
            if (reply != null) {
                reply.content = TextHelper.localize(context, reply.content);
            }
            if (comment != null) {
                comment.content = TextHelper.localize(context, comment.content);
            }
            subject.title = TextHelper.localize(context, subject.title);
            subject.content = TextHelper.localize(context, subject.content);
        }
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        InteractionNotification that = (InteractionNotification) object;
        return type == that.type &&
                createdTime == that.createdTime &&
                user == that.user &&
                reply == that.reply &&
                subject == that.subject &&
                comment == that.comment &&
                extraString.equals(that.extraString) &&
                id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, createdTime, user, subject, comment, extraString, messageType);
    }

    /**
     * Returns the post id, the same value as getPid, not this notification's own id field.
     */
    public String getId() {
        return subject.id;
    }
}
