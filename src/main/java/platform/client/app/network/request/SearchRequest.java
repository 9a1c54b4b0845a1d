/*
 * GET request to the search endpoint that passes the keyword to UrlConfig.getApiUrl as a query
 * pair; BaseRequest parses the reply into a SearchResponse for the listener.
 */
package platform.client.app.network.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.SearchResponse;

import requests.BaseRequest;

/**
 * The games whose name, alias or package matches a keyword.
 */
public class SearchRequest extends BaseRequest<SearchResponse> {
    public SearchRequest(String keyword, ResponseListener<SearchResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/search", "keyword", keyword), null, SearchResponse.class, listener);
    }
}
