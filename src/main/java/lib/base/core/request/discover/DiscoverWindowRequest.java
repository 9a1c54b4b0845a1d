/*
 * A plain GET of /discover/window with no body, parsed into DiscoverWindowResponse and delivered
 * to the given listener. The URL carries no parameters, so every instance fetches the same
 * resource.
 */
package lib.base.core.request.discover;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.DiscoverWindowResponse;

import requests.BaseRequest;

/**
 * The promo window of the discover page, or the empty setting when none is configured.
 */
public class DiscoverWindowRequest extends BaseRequest<DiscoverWindowResponse> {
    public DiscoverWindowRequest(ResponseListener<DiscoverWindowResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/discover/window"), null, DiscoverWindowResponse.class, listener);
    }
}
