/*
 * Category list reply; isValid rests wholly on StringUtils.isValidList over categories and drops
 * no invalid entries first.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Category;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class CategoryListResponse extends UUNetworkResponse {

    @SerializedName("categories")
    @Expose
    public List<Category> categories;

    @Override
    public boolean isValid() {
        return StringUtils.isValidList(this.categories);
    }
}
