/*
 * One POST to the feedback API; the listener receives a SimpleResponse.
 */
package feedback;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SimpleResponse;

import requests.BaseRequest;

/**
 * The user's verdict on a feedback's answer (POST /feedback/attitude {id, useful}).
 */
public class FeedbackAttitudeRequest extends BaseRequest<SimpleResponse> {
    public FeedbackAttitudeRequest(boolean useful, String id, ResponseListener<SimpleResponse> listener) {
        // The body comes from the helper with the arguments given as (id, useful), the reverse of
        // this constructor's order.
        super(Method.POST, UrlConfig.getApiUrl("/feedback/attitude"), api.BaikeAttitudeRequest.attitude(id, useful), SimpleResponse.class, listener);
    }
}
