/*
 * A GET with no body: the feedback id goes into the URL as a query parameter, and the reply parses
 * into FeedbackConversationResponse for the listener.
 */
package feedback;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FeedbackConversationResponse;

import requests.BaseRequest;

/**
 * One feedback's messages (GET /feedback/conversation?feedback_id=).
 */
public class FeedbackConversationRequest extends BaseRequest<FeedbackConversationResponse> {
    public FeedbackConversationRequest(String feedbackId, ResponseListener<FeedbackConversationResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/feedback/conversation", "feedback_id", feedbackId), null, FeedbackConversationResponse.class, listener);
    }
}
