/*
 * Sends a GET to the likes endpoint, passing page, size and uid to the URL builder as name-value
 * pairs, with no body. The answer is parsed into LikeMsgResponse for the listener.
 */
package app.client.core.requests.community;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.LikeMsgResponse;

import requests.BaseRequest;

/**
 * One page (from 0) of the likes that the signed-in user (uid) received on posts and comments.
 */
public class LikeMessageRequest extends BaseRequest<LikeMsgResponse> {

    public LikeMessageRequest(int page, int size, long uid, ResponseListener<LikeMsgResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/community/messages/likes", "page", page, "size", size, "uid", uid),
                null, LikeMsgResponse.class, listener);
    }
}
