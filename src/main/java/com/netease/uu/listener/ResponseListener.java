/*
 * A base class for request callbacks. Volley calls onResponse or onErrorResponse, and the default
 * routing sends the outcome to three hooks that do nothing until overridden. No state is kept
 * between calls. The return value of onFailure decides whether the app-wide event is posted.
 */
package com.netease.uu.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.uu.event.LogcatManager;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.model.response.UUNetworkResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The callback of a request to the app's server (requests.BaseRequest). Volley hands the parsed
 * reply to onResponse, which passes a valid one with status ok to onSuccess (a SimpleResponse, such
 * as LogoutResponse, judges the status itself) and any other to onFailure, wrapped in a
 * FailureResponse. A network, HTTP or parse error reaches onErrorResponse and so onError. A caller
 * overrides either onResponse/onErrorResponse or the onSuccess/onFailure/onError that it needs. A
 * failure that onFailure did not show and that concerns the whole app (login or VIP) is posted as
 * event.LogcatManager.
 */
public abstract class ResponseListener<T extends UUNetworkResponse> implements Response.Listener<T>, Response.ErrorListener {

    @Override
    public void onResponse(T response) {
        // For example, a valid non-SimpleResponse with status LOGIN_REQUIRED fails this test and
        // reaches onFailure. A valid SimpleResponse passes whatever its status is.
        if (response != null && response.isValid()
                && (response instanceof SimpleResponse || UUNetworkResponse.Status.OK.equals(response.status))) {
            onSuccess(response);
        } else if (!onFailure(new FailureResponse<>(response)) && response != null) {
            // A reply that the caller did not show itself and that says the login has expired or
            // is needed, or that VIP is needed, goes to the screen in front (UUActivity).
            int type = UUNetworkResponse.Status.AUTH_INVALID.equals(response.status) ? 2
                    : UUNetworkResponse.Status.LOGIN_REQUIRED.equals(response.status) ? 3
                    : UUNetworkResponse.Status.VIP_REQUIRED.equals(response.status) ? 4 : 0;
            // Type 0 means any other status, for which nothing is posted. Types 2, 3 and 4 stand
            // for auth invalid, login required and VIP required.
            if (type != 0) {
                EventBus.getDefault().post(new LogcatManager(type, response));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error goes to onError. A subclass that overrides onErrorResponse without
        // calling super skips onError.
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
        // By default the failure is treated as not shown, so onResponse may post the app-wide
        // event.
        return false;
    }
}
