/*
 * Holds the reply inside an interaction notification, with its text, images and deleted flag, and
 * validates it.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;

public class InteractionReply implements Validatable {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("image_urls")
    @Expose
    public List<ExtraImage> images;
    @SerializedName("deleted")
    @Expose
    public boolean deleted = false;

    @Override
    public boolean isValid() {
        // Replaces images with the filtered list before any check. A deleted reply then passes
        // without content. Otherwise it needs text or an image, plus a non-empty id.
        images = StringUtils.filterInvalid(images, "互动消息无效的回复图: ");
        if (deleted) {
            return true;
        }
        if (images.isEmpty() && !StringUtils.isNotEmpty(content)) {
            return false;
        }
        return StringUtils.isNotEmpty(id);
    }
}
