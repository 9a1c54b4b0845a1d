/*
 * Sends a GET to /marquee with gid and page as query parameters and no body, decoded as
 * MarqueeResponse. How a null gid is sent is up to UrlConfig.getApiUrl.
 */
package base.app.core.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.MarqueeResponse;

import requests.BaseRequest;

/**
 * The marquee banners of a page (GET /marquee): page names the screen ("boost" for the boost
 * screen, "boost_list" for the boost tab), gid the game it shows, if any.
 */
public class MarqueeRequest extends BaseRequest<MarqueeResponse> {
    public MarqueeRequest(String gid, String page, ResponseListener<MarqueeResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/marquee", "gid", gid, "page", page), null, MarqueeResponse.class, listener);
    }
}
