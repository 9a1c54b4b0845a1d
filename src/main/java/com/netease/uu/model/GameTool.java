/*
 * A plain server item whose isValid lets GameDetail drop unusable tools from its list.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

/**
 * A helper page for a game that its detail page lists in the tools tab: a name, an icon, a line
 * of description and the page it opens.
 */
public class GameTool implements Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("icon_url")
    public String iconUrl;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("url")
    public String url;

    @Override
    public boolean isValid() {
        // Name and url are required; id, icon and description may be missing.
        return StringUtils.isNotEmpty(name, url);
    }
}
