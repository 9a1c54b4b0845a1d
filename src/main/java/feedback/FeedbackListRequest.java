/*
 * Takes no arguments but the listener: a bodyless GET whose reply is parsed into
 * FeedbackListResponse.
 */
package feedback;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FeedbackListResponse;

import requests.BaseRequest;

/**
 * The device's feedbacks (GET /feedback/list).
 */
public class FeedbackListRequest extends BaseRequest<FeedbackListResponse> {
    public FeedbackListRequest(ResponseListener<FeedbackListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/feedback/list"), null, FeedbackListResponse.class, listener);
    }
}
