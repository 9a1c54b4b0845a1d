/*
 * Sends the rating as a JSON body and hands the listener a SimpleResponse; the body builder is
 * static and visible within the package.
 */
package feedback;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SimpleResponse;

import requests.BaseRequest;

/**
 * The user's stars (1 to 5) for how a feedback was handled (POST /feedback/star {feedback_id, stars}).
 */
public class FeedbackStarRequest extends BaseRequest<SimpleResponse> {
    public FeedbackStarRequest(String feedbackId, int stars, ResponseListener<SimpleResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/feedback/star"), stars(feedbackId, stars), SimpleResponse.class, listener);
    }

    static JsonObject stars(String feedbackId, int stars) {
        // The star count is sent as given, with no range check here: ("f1", 4) gives
        // {"feedback_id":"f1","stars":4}.
        JsonObject body = new JsonObject();
        body.addProperty("feedback_id", feedbackId);
        body.addProperty("stars", stars);
        return body;
    }
}
