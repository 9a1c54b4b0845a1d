/*
 * Gson fills the popup's flags and texts from the keys named in the annotations. title and url are
 * not checked, so either may be null even for a popup that is shown.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's popup for the home screen: whether to show it now, whether the "me" tab gets its
 * red point, and what it says (title, content, and a link for its button).
 */
public class PopupResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("show")
    public boolean show;

    @Expose
    @SerializedName("red_point")
    public boolean redPoint;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * A popup to show needs its id and its content.
     */
    @Override
    public boolean isValid() {
        // A hidden popup is valid whatever it holds; e.g. show true with a null content fails, and
        // show false with every field null passes.
        return !show || (id != null && content != null);
    }
}
