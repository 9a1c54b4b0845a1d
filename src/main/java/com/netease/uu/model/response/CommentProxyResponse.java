/*
 * Generic reply wrapping one result of a Validatable type T under the result key; isValid
 * delegates to StringUtils.isValidObject on that result.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class CommentProxyResponse<T extends Validatable> extends UUNetworkResponse {

    @SerializedName("result")
    @Expose
    public T result;

    @Override
    public boolean isValid() {
        return StringUtils.isValidObject(result);
    }
}
