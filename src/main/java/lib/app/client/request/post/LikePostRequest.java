/*
 * POSTs the post id to /community/post/like. The body builder is package-private so that
 * DislikePostRequest, in the same package, can reuse it.
 */
package lib.app.client.request.post;

import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.LikePostResponse;

import requests.BaseRequest;

/**
 * The signed-in user likes a post; the reply carries the post's new like count.
 */
public class LikePostRequest extends BaseRequest<LikePostResponse> {

    public LikePostRequest(String postId, ResponseListener<LikePostResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/community/post/like"), body(postId), LikePostResponse.class, listener);
    }

    /**
     * For postId "42" the body is {"post_id":"42"}; Gson stores a null id as a JSON null.
     */
    static JsonObject body(String postId) {
        JsonObject body = new JsonObject();
        body.addProperty("post_id", postId);
        return body;
    }
}
