/*
 * Holds a notice push that Gson maps from JSON by the serialized names, and validates it, sending
 * any malformed push to the crash reporter and rejecting it.
 */
package com.netease.uu.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.utils.CrashReporter;

public class NoticePush implements Validatable {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("web_url")
    public String webUrl;

    @Expose
    @SerializedName("summary")
    public String summary;

    /**
     * A missing time stays 0 and fails validation.
     */
    @Expose
    @SerializedName("time")
    public long time;

    @Override
    public boolean isValid() {
        // StringUtils.isNotEmpty decides summary and id; time must be positive.
        if (!StringUtils.isNotEmpty(summary, id) || time <= 0) {
            // Serializing the whole push into the message shows which fields failed; it is
            // reported, not thrown, so callers only see false.
            Exception e = new Exception("NoticePush: " + new GsonHelper().toJson(this));
            e.printStackTrace();
            CrashReporter.report(e);
            return false;
        }
        return true;
    }
}
