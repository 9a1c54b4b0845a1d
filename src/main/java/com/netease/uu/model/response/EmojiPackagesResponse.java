/*
 * Holds the emoji package list. isValid filters out invalid packages, sorts the rest in place by
 * descending order, then reports the response valid.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.comment.EmojiPackage;

import java.util.Collections;
import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class EmojiPackagesResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("list")
    public List<EmojiPackage> emojiPackages;

    @Override
    public boolean isValid() {
        emojiPackages = StringUtils.filterInvalid(emojiPackages, "无效的表情包: ");

        // ep2.order - ep1.order puts a higher order first, e.g. orders 1, 3, 2 become 3, 2, 1.
        Collections.sort(emojiPackages, (ep1, ep2) -> ep2.order - ep1.order);

        return true;
    }
}
