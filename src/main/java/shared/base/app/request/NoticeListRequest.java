/*
 * Builds a GET on the notices API path with old_id and size as query parameters and no body,
 * naming NoticeResponse as the response type and passing listener on to BaseRequest.
 */
package shared.base.app.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.NoticeResponse;

import requests.BaseRequest;

/**
 * A page of the app's announcements, newest first: the newest size, or (with oldId) the size
 * after that one.
 */
public class NoticeListRequest extends BaseRequest<NoticeResponse> {

    public NoticeListRequest(String oldId, int size, ResponseListener<NoticeResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/notices", "old_id", oldId, "size", size), null, NoticeResponse.class, listener);
    }
}
