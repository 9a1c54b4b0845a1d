/*
 * Push payload read from JSON by Gson, where the gid key fills id. isValid fails when
 * StringUtils.isNotEmpty rejects summary and id. It then prints and reports an exception carrying
 * the object's JSON and returns false.
 */
package com.netease.uu.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.utils.ErrorReporter;

import com.netease.ps.framework.json.JsonHelper;
import com.netease.ps.framework.validation.Validatable;

public class PreviewPush implements Validatable {
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("gid")
    public String id;

    @Expose
    @SerializedName("summary")
    public String summary;

    @Override
    public boolean isValid() {
        if (!StringUtils
                .isNotEmpty(summary, id)) {
            Exception e = new Exception("PreviewPush: " + new JsonHelper().toJson(this));
            e.printStackTrace();
            ErrorReporter.report(e);
            return false;
        }
        return true;
    }
}
