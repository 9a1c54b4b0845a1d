/*
 * Holds one emoji's id, name and picture URL as Gson reads them, and builds the text code that
 * stands for the emoji. A valid emoji needs an id and a URL, and the id must be a positive decimal
 * number without leading zeros; the name is not checked.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.Objects;

/**
 * One emoji of an emoji package: its number, name and picture. A text carries it as its code,
 * "[i:" + id + "]", which the editors and comment rows show as the picture.
 */
public class EmojiInfo implements Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("url")
    public String url;

    public String getCode() {
        return "[i:" + id + "]";
    }

    @Override
    public boolean isValid() {
        // For example, "12" passes while "0" and "012" fail, so each valid id gives a single code
        // such as "[i:12]".
        return StringUtils.allNotEmpty(id, url) && id.matches("[1-9][0-9]*");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmojiInfo)) return false;
        EmojiInfo that = (EmojiInfo) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, url);
    }
}
