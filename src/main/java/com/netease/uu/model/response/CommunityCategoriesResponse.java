/*
 * Community tab reply with an optional header, a category list and switches for user posts and
 * comments.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.CommunityHeader;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class CommunityCategoriesResponse extends UUNetworkResponse {

    @SerializedName("header")
    @Expose
    public CommunityHeader header;

    @SerializedName("categories")
    @Expose
    public List<CommunityCategory> categories;

    @SerializedName("enable_user_post")
    @Expose
    public boolean enableUserPost;

    @SerializedName("enable_user_comment")
    @Expose
    public boolean enableUserComment;

    @Override
    public boolean isValid() {
        // Filtering runs first, so the final isValidList check sees only categories that passed.
        this.categories = StringUtils.filterInvalid(this.categories, "社区分类数据无效: ");
        // A missing header is allowed, but a present invalid one rejects the whole reply.
        if (this.header != null && !StringUtils.isValidObject(this.header)) {
            return false;
        }
        return StringUtils.isValidList(this.categories);
    }
}
