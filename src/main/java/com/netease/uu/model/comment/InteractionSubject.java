/*
 * Describes the post an interaction notification points at, deserialized through Gson. Three
 * checks of different strictness exist. isValid branches on whether iconUrl is set. isValidGame
 * needs only id and icon. isValidPosts repeats isValid's no-icon branch whatever iconUrl holds,
 * and InteractionNotification.isValid uses it.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InteractionSubject implements Validatable {
    /**
     * Values of postType; only IMAGE affects validation, where it additionally requires a url.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostType {
        int TEXT = 1;
        int IMAGE = 2;
        int VIDEO = 3;
    }

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("type")
    @Expose
    public int postType;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("icon_url")
    @Expose
    public String iconUrl;

    @SerializedName("deleted")
    @Expose
    public boolean deleted = false;

    public boolean isImagePost() {
        return postType == InteractionSubject.PostType.IMAGE;
    }

    public boolean isVideoPost() {
        return postType == InteractionSubject.PostType.VIDEO;
    }

    /**
     * Both branches require a non-empty id. With an icon, url, content and title must all be
     * present. Without one, at least one of them must be, and an image post must also have a url.
     */
    @Override
    public boolean isValid() {
        if (StringUtils.isNotEmpty(iconUrl)) {
            if (!StringUtils.checkAll(url, content, title)) {
                return false;
            }
        } else {
            if (!StringUtils.isNotEmpty(url) && !StringUtils.isNotEmpty(title)
                    && !StringUtils.isNotEmpty(content)) {
                return false;
            }

            if (postType == PostType.IMAGE) {
                if (!StringUtils.isNotEmpty(url)) {
                    return false;
                }
            }
        }

        return StringUtils.isNotEmpty(id);
    }

    /**
     * Needs only id and iconUrl; title, content and url are not checked.
     */
    public boolean isValidGame() {
        return StringUtils.checkAll(id, iconUrl);
    }

    /**
     * Applies isValid's no-icon rule even when iconUrl is set. For example, an image post with a
     * title but no url fails, while a text post with only a title and an id passes.
     */
    public boolean isValidPosts() {
        if (!StringUtils.isNotEmpty(url) && !StringUtils.isNotEmpty(title)
                && !StringUtils.isNotEmpty(content)) {
            return false;
        }

        if (postType == PostType.IMAGE) {
            if (!StringUtils.isNotEmpty(url)) {
                return false;
            }
        }

        return StringUtils.isNotEmpty(id);
    }
}
