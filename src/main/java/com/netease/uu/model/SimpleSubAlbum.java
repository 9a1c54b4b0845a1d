/*
 * Holds a sub-album entry read from JSON: an id, a title and a list of labels.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.List;

public class SimpleSubAlbum implements Validatable {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("tags")
    @Expose
    public List<Label> labels;

    @Override
    public boolean isValid() {
        // The labels are replaced by the result of validateList before the id and title check, so
        // this runs even when the album is then rejected.
        labels = StringUtils.validateList(labels, "分类专辑页tags数据异常: ");
        return StringUtils.allNotEmpty(id, title);
    }
}
