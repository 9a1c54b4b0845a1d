/*
 * Builds a GET for one community's boutique posts: the game id is sent as the gid query value, and
 * the reply is parsed into CommunityListResponse for the listener.
 */
package common.app.core.request.community;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CommunityListResponse;

import requests.BaseRequest;

/** A game community's boutique posts (the most liked ones). */
public class BoutiquePostsRequest extends BaseRequest<CommunityListResponse> {

    public BoutiquePostsRequest(String gid, ResponseListener<CommunityListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/community/posts/boutique", "gid", gid),
                null, CommunityListResponse.class, listener);
    }
}
