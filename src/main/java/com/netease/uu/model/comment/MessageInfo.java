/*
 * Pairs a message id with its content. It is valid only when StringUtils.checkAll accepts both,
 * and equality and hashing use both fields.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class MessageInfo implements Validatable {
    @SerializedName("msg_id")
    @Expose
    public String id;
    @SerializedName("content")
    @Expose
    public String content;

    @Override
    public boolean isValid() {
        return StringUtils.checkAll(id, content);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        MessageInfo that = (MessageInfo) object;
        if (!id.equals(that.id)) {
            return false;
        }
        return content.equals(that.content);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + content.hashCode();
        return result;
    }
}
