/*
 * Describes a comment shown in an interaction message, optionally quoting the root comment it
 * replies to. isValid filters images in place and rejects entries whose root lacks a nickname,
 * that have neither text nor images, or that lack an id or nickname.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;

public class InteractionComment implements Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("deleted")
    public boolean deleted = false;

    @Expose
    @SerializedName("root_id")
    public String rootId;

    @Expose
    @SerializedName("root_nickname")
    public String rootNickname;

    @Expose
    @SerializedName("root_content")
    public String rootContent;

    @Expose
    @SerializedName("root_deleted")
    public boolean rootDeleted = false;

    @Expose
    @SerializedName("image_urls")
    public List<ExtraImage> images;

    /**
     * A root counts as present only when its id, content and nickname are all non-empty.
     */
    public boolean isReplyForComment() {
        return StringUtils.isNotEmpty(rootId) && StringUtils.isNotEmpty(rootContent)
                && StringUtils.isNotEmpty(rootNickname);
    }

    @Override
    public boolean isValid() {
        images = StringUtils.filterInvalid(images, "互动消息无效的评论图: ");
        // A root id without a root nickname makes the whole entry invalid.
        if (StringUtils.isNotEmpty(rootId) && !StringUtils.isNotEmpty(rootNickname))
            return false;
        if (!StringUtils.isNotEmpty(content) && images.isEmpty())
            return false;
        return StringUtils.allNotEmpty(id, nickname);
    }
}
