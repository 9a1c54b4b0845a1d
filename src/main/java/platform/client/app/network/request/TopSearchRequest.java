/*
 * GET request to the top-search endpoint with no parameters and no body; BaseRequest parses the
 * reply into a TopSearchResponse and passes it to the listener.
 */
package platform.client.app.network.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.TopSearchResponse;

import requests.BaseRequest;

/**
 * The hot games that the search shows before anything is typed.
 */
public class TopSearchRequest extends BaseRequest<TopSearchResponse> {
    public TopSearchRequest(ResponseListener<TopSearchResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/search/top"), null, TopSearchResponse.class, listener);
    }
}
