/*
 * Builds a GET with no parameters for the category list and hands the parsed reply to the
 * listener.
 */
package client.common.app.request.game;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.CategoryListResponse;

import requests.BaseRequest;

/**
 * The all-games catalogue's categories, the preview category last.
 */
public class GetCategoryListRequest extends BaseRequest<CategoryListResponse> {
    public GetCategoryListRequest(ResponseListener<CategoryListResponse> listener) {
        // Has no query and no body, so the request is the same for every caller.
        super(Method.GET, UrlConfig.getApiUrl("/categories"), null, CategoryListResponse.class, listener);
    }
}
