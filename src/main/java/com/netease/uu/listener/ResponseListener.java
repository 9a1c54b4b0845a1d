package com.netease.uu.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UUNetworkResponse;

/**
 * The callback of a request to the app's server (requests.BaseRequest). Volley hands the parsed
 * reply to onResponse, which passes a valid one to onSuccess and an invalid one (a failed status
 * carries no valid data) to onFailure, wrapped in a FailureResponse. A network, HTTP or parse error
 * reaches onErrorResponse and so onError. A caller overrides either onResponse/onErrorResponse or
 * the onSuccess/onFailure/onError that it needs.
 */
public abstract class ResponseListener<T extends UUNetworkResponse> implements Response.Listener<T>, Response.ErrorListener {

    @Override
    public void onResponse(T response) {
        if (response != null && response.isValid()) {
            onSuccess(response);
        } else {
            onFailure(new FailureResponse<>(response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onError(error);
    }

    public void onSuccess(T response) {
    }

    public void onError(VolleyError error) {
    }

    /**
     * Returns true when the caller has shown the failure itself.
     */
    public boolean onFailure(FailureResponse<T> failure) {
        return false;
    }
}
