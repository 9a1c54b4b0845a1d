/*
 * Builds a feedback POST from one of two sources: an ErrorCode with caller details, or a
 * FeedbackReply turned into a JSON tree by we.GsonHelper. The constructor picks the URL, and the
 * matching static body method builds the JSON. Both bodies carry the log under the key log.
 */
package com.netease.uu.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.response.FeedbackResponse;

import requests.BaseRequest;

/**
 * Feedback about an error (POST /feedback): its code and title, what the caller adds (a node or
 * channel id, a game or a diagnosis log), and the tail of the app log.
 */
public class FeedbackRequest extends BaseRequest<FeedbackResponse> {
    public FeedbackRequest(ErrorCode errorCode, String[] details, String log, ResponseListener<FeedbackResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/feedback"), body(errorCode, details, log), FeedbackResponse.class, listener);
    }

    /**
     * The user's own feedback from the help centre's page: a new one (POST /feedback) or a reply to
     * one (POST /feedback/reply, when it names its feedback), with the tail of the app log.
     */
    public FeedbackRequest(com.netease.uu.model.FeedbackReply feedback, String log, ResponseListener<FeedbackResponse> listener) {
        // Only a NewFeedback goes to /feedback; every other FeedbackReply goes to /feedback/reply.
        super(Method.POST, UrlConfig.getApiUrl(feedback instanceof com.netease.uu.model.NewFeedback ? "/feedback" : "/feedback/reply"),
                body(feedback, log), FeedbackResponse.class, listener);
    }

    private static JsonObject body(com.netease.uu.model.FeedbackReply feedback, String log) {
        JsonObject body = new we.GsonHelper().toJsonTree(feedback).getAsJsonObject();
        // Adding log after the tree is built replaces any log field that the feedback itself
        // serialised.
        body.addProperty("log", log);
        return body;
    }

    private static JsonObject body(ErrorCode errorCode, String[] details, String log) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", errorCode.getErrorCode());
        // content joins the code and title. For example, code 101 with title "Timeout" gives
        // "[101]Timeout".
        body.addProperty("content", "[" + errorCode.getErrorCode() + "]" + errorCode.getTitle());
        JsonArray extra = new JsonArray();
        for (String detail : details) {
            // Null entries are skipped, leaving only the details given. With none, details is an
            // empty array.
            if (detail != null) extra.add(detail);
        }
        body.add("details", extra);
        body.addProperty("log", log);
        return body;
    }
}
