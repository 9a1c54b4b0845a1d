/*
 * Builds a paged GET of one community category's posts, parsed into CommunityListResponse.
 */
package common.app.core.request.community;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CommunityListResponse;

import requests.BaseRequest;

/** One page (from 0) of a community category's posts, sorted hot (0) or newest first (1). */
public class CategoryPostsRequest extends BaseRequest<CommunityListResponse> {

    public CategoryPostsRequest(String gid, String categoryId, int page, int sortType, ResponseListener<CommunityListResponse> listener) {
        // A GET sends no body; page 2 with sort 1 asks for the third page of newest posts, each
        // value sent under its own query name.
        super(Method.GET, UrlConfig.getApiUrl("/community/posts", "gid", gid, "category_id", categoryId, "page", page, "sort", sortType),
                null, CommunityListResponse.class, listener);
    }
}
