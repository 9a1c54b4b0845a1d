/*
 * A GET on the push/message API path with no body, naming MessagePushResponse as the response
 * type, the same type MessagePushCallback takes.
 */
package shared.modules.app.task;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.MessagePushResponse;

import requests.BaseRequest;

/**
 * Loads the user's message push switches (GET /push/message) for the message push settings.
 */
public class ActionWrapper extends BaseRequest<MessagePushResponse> {
    public ActionWrapper(ResponseListener<MessagePushResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/push/message"), null, MessagePushResponse.class, listener);
    }
}
