/*
 * A GET of /plugin/list with no body and no parameters; the parsed PluginListResponse, or the
 * error, goes straight to the given listener.
 */
package lib.core.app.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.PluginListResponse;

import requests.BaseRequest;

/**
 * The plugins that U-Zone games may need (GET /plugin/list).
 */
public class PluginListRequest extends BaseRequest<PluginListResponse> {
    public PluginListRequest(ResponseListener<PluginListResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/plugin/list"), null, PluginListResponse.class, listener);
    }
}
