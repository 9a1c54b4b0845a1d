/*
 * A GET of /community/categories. gid and header go to getApiUrl as name/value pairs after the
 * path, with header as a boolean, so each request chooses whether the community header comes back.
 */
package lib.common.app.request.community;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CommunityCategoriesResponse;

import requests.BaseRequest;

/**
 * A game's community: its post categories (with counts) and, with header, the community's header
 * (name, icon, followers, posts, whether the signed-in user follows it).
 */
public class CommunityCategoriesRequest extends BaseRequest<CommunityCategoriesResponse> {

    public CommunityCategoriesRequest(String gid, boolean header, ResponseListener<CommunityCategoriesResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/community/categories", "gid", gid, "header", header),
                null, CommunityCategoriesResponse.class, listener);
    }
}
