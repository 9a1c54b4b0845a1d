/*
 * Holds the followed entries as strings. isValid replaces a missing list with an empty one, so
 * callers get a non-null list after it runs, then checks the items with
 * StringUtils.allItemsNotEmpty.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class FollowedResponse extends UUNetworkResponse {

    @Expose
    @SerializedName("followed")
    public ArrayList<String> followed;

    @Override
    public boolean isValid() {
        if (followed == null) {
            followed = new ArrayList<>();
        }
        return StringUtils.allItemsNotEmpty(followed);
    }
}
