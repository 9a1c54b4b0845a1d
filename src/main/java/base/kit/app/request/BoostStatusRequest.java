/*
 * Sends a JSON body that holds only the success flag and splits the base listener into two
 * callbacks. Every server reply, good or failed, ends in ResultListener, while transport errors go
 * to the Volley error listener.
 */
package base.kit.app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.BoostStatusResponse;
import com.netease.uu.model.response.FailureResponse;

import requests.BaseRequest;

/**
 * Reports whether a boost attempt worked (POST /boost/status). For a failure the server may answer
 * with its diagnosis, handed to onResult; a network error goes to onError.
 */
public class BoostStatusRequest extends BaseRequest<BoostStatusResponse> {
    /**
     * Gets the server's diagnosis text, or null when the server reported a failure or its reply
     * carried none.
     */
    public interface ResultListener {
        void onResult(String assistantLog);
    }

    public BoostStatusRequest(boolean success, ResultListener onResult, Response.ErrorListener onError) {
        super(Method.POST, UrlConfig.getApiUrl("/boost/status"), body(success), BoostStatusResponse.class,
                new ResponseListener<BoostStatusResponse>() {
                    @Override
                    public void onSuccess(BoostStatusResponse response) {
                        onResult.onResult(response.assistantLog);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<BoostStatusResponse> failure) {
                        // A failed reply still reaches the result listener, with null, so to that
                        // listener a failure and a missing diagnosis look the same.
                        onResult.onResult(null);
                        return false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onError.onErrorResponse(error);
                    }
                });
    }

    private static JsonObject body(boolean success) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        return body;
    }
}
