/*
 * Builds a bodiless GET with the thing's id and type as query pairs, and hands the parsed
 * ShareImageResponse to the given ShareListener.
 */
package api;

import com.netease.ps.share.listener.ShareListener;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.model.response.ShareImageResponse;

import requests.BaseRequest;

/**
 * The server's share settings of one thing (a notice, a baike page, a game, a screenshot...):
 * type is a ShareImageResponse.Type, id the thing's id.
 */
public class ShareDisplayRequest extends BaseRequest<ShareImageResponse> {
    public ShareDisplayRequest(String id, int type, ShareListener listener) {
        // type goes in as an int, and getApiUrl receives it as an object beside the id.
        super(Method.GET, UrlConfig.getApiUrl("/share/display", "id", id, "type", type), null,
                ShareImageResponse.class, listener);
    }
}
