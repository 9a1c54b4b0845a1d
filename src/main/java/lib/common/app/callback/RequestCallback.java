/*
 * An abstract callback whose three branches mirror ResponseListener. asListener wraps it in a
 * fresh anonymous ResponseListener that forwards each branch to the matching abstract method.
 */
package lib.common.app.callback;

import com.android.volley.VolleyError;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UUNetworkResponse;

/**
 * A request's callback whose failure branch returns nothing (the up-code screens use it); the
 * request classes that take one hand the reply on through asListener.
 */
public abstract class RequestCallback<T extends UUNetworkResponse> {

    public abstract void onSuccess(T response);

    public abstract void onError(VolleyError error);

    public abstract void onFailure(FailureResponse<T> failureResponse);

    /**
     * Each call builds a new wrapper, and every wrapper forwards to this same callback object.
     */
    public ResponseListener<T> asListener() {
        return new ResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                RequestCallback.this.onSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                RequestCallback.this.onError(error);
            }

            @Override
            public boolean onFailure(FailureResponse<T> failure) {
                RequestCallback.this.onFailure(failure);
                // Always answers true, whatever the subclass did, because this callback's
                // onFailure returns nothing.
                return true;
            }
        };
    }
}
