/*
 * Central builder for requests that several screens share. Keeping the token's type string here
 * means every caller asks for the same kind.
 */
package app.lib.client.request;

import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FpTokenResponse;
import com.netease.uu.request.FpTokenRequest;

/**
 * The shared requests that several screens build alike.
 */
public class RequestFactory {

    /**
     * The upload token for an image (an avatar, a picture that a web page asks for).
     */
    public static FpTokenRequest createFpTokenRequest(ResponseListener<FpTokenResponse> listener) {
        return new FpTokenRequest("image", listener);
    }
}
