/*
 * POSTs to /community/post/dislike with the same {"post_id": postId} JSON body that
 * LikePostRequest builds, so both requests send identical payloads to different paths.
 */
package lib.app.client.request.post;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.DisLikePostResponse;

import requests.BaseRequest;

/**
 * The signed-in user takes back a like of a post; the reply carries the new like count.
 */
public class DislikePostRequest extends BaseRequest<DisLikePostResponse> {

    public DislikePostRequest(String postId, ResponseListener<DisLikePostResponse> listener) {
        super(Method.POST, UrlConfig.getApiUrl("/community/post/dislike"), LikePostRequest.body(postId),
                DisLikePostResponse.class, listener);
    }
}
