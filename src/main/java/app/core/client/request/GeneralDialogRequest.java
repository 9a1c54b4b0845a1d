/*
 * Builds a GET to /general_dialog with id, gid, width and height as query parameters, with no
 * body, and decodes the reply as GeneralDialogResponse.
 */
package app.core.client.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GeneralDialogResponse;

import requests.BaseRequest;

/**
 * Fetches a game's server dialog by id (GET /general_dialog). The callers' listeners take the
 * reply as a UUNetworkResponse or as the GeneralDialogResponse itself.
 */
public class GeneralDialogRequest extends BaseRequest<GeneralDialogResponse> {
    /**
     * The listener arrives as a raw type and is cast unchecked, so a listener expecting another
     * response type fails only when the reply is delivered, not here.
     */
    @SuppressWarnings("unchecked")
    public GeneralDialogRequest(String id, String gid, int width, int height, ResponseListener listener) {
        super(Method.GET, UrlConfig.getApiUrl("/general_dialog", "id", id, "gid", gid, "width", width, "height", height), null,
                GeneralDialogResponse.class, (ResponseListener<GeneralDialogResponse>) listener);
    }
}
