/*
 * Builds a paged GET of the favorites received: page, size and last_visit_time go in the query,
 * and the reply becomes FavoriteMsgResponse.
 */
package core.shared.app.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FavoriteMsgResponse;

import requests.BaseRequest;

/**
 * One page (from 0) of the favorites that the signed-in user's posts received; lastVisitTime (ms)
 * is when the user last looked.
 */
public class FavoriteMsgRequest extends BaseRequest<FavoriteMsgResponse> {

    public FavoriteMsgRequest(int page, int size, long lastVisitTime, ResponseListener<FavoriteMsgResponse> listener) {
        // The favorites listeners ask for 30 items a page, and the size is sent straight through.
        super(Method.GET, UrlConfig.getApiUrl("/community/messages/favorites", "page", page, "size", size,
                "last_visit_time", lastVisitTime), null, FavoriteMsgResponse.class, listener);
    }
}
