/*
 * A page of community posts with a has_next flag.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Post;

import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class CommunityListResponse extends UUNetworkResponse {

    @SerializedName("list")
    @Expose
    public List<Post> postList;

    @SerializedName("has_next")
    @Expose
    public boolean hasNext;

    @Override
    public boolean isValid() {
        // Invalid posts are dropped first; the remaining list must then pass isValidList for the
        // page to be accepted.
        this.postList = StringUtils.filterInvalid(this.postList, "无效贴子: ");
        return StringUtils.isValidList(this.postList);
    }
}
