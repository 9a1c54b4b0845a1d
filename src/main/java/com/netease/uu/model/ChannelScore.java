/*
 * Gson-mapped pair of a channel name and its intent strings, valid only when StringUtils reports
 * both as non-empty.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class ChannelScore implements Validatable {
    @Expose
    @SerializedName(value = "channel")
    public String channel;

    @Expose
    @SerializedName(value = "intents")
    public String[] intents;
    
    @Override
    public boolean isValid() {
        // isValid writes to the field, so after any check a missing intents array is left as an
        // empty array rather than null.
        if (intents == null) {
            intents = new String[0];
        }
        return StringUtils.isNotEmpty(channel) && StringUtils.isNotEmpty(intents);
    }
}
