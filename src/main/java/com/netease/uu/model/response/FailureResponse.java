/*
 * Wraps a failed typed response in a SimpleResponse. It keeps the original and derives the
 * inherited status and message from it, with fallbacks so both end up non-empty.
 */
package com.netease.uu.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;
import com.netease.uu.model.comment.BaseResponse;

import com.netease.uu.utils.AppContext;

import com.netease.ps.framework.validation.Validatable;

public class FailureResponse<T extends UUNetworkResponse> extends SimpleResponse {
    @Expose
    @SerializedName("origin_response_data")
    public T originResponse;

    public FailureResponse(T data) {
        originResponse = data;

        String errorMessage = null;
        // When the data is a comment proxy whose result is a BaseResponse, that error is used for
        // both status and message and wins over the wrapper's own values.
        if (data instanceof CommentProxyResponse) {
            final Validatable validatable = ((CommentProxyResponse) data).result;
            if (validatable instanceof BaseResponse) {
                errorMessage = ((BaseResponse) validatable).error;
            }
        }
        if (errorMessage != null) {
            status = errorMessage;
            message = errorMessage;
        } else if (data != null) {
            status = data.status;
            message = data.message;
        }
        // Empty or missing values fall back: status to a fixed "unknown error", message to the
        // localized unknown_error string, e.g. null data with no error gives both defaults.
        if (TextUtils.isEmpty(status)) {
            status = "unknown error";
        }
        if (TextUtils.isEmpty(message)) {
            message = AppContext.getContext().getString(R.string.unknown_error);
        }
    }
}
