/*
 * Fetches one album page and reports the outcome to GameBriefViewModel instead of to a caller's
 * listener. The constructor marks the (album, page, sort) key as pending, and the built-in
 * listener later publishes either the response or null for the same key.
 */
package request;

import com.android.volley.VolleyError;
import com.netease.uu.album.GameBriefViewModel;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GameAlbumPageResponse;

import requests.BaseRequest;

/**
 * One page of a (sub-)album's games, in the given sort (-1: the album's own order, 0: overall, 1:
 * latest). The reply goes to the album lists that show this album (GameBriefViewModel).
 */
public class SubAlbumRequest extends BaseRequest<GameAlbumPageResponse> {
    public SubAlbumRequest(String albumId) {
        // Defaults to page 0 and sort -1, which becomes a null sort value below.
        this(albumId, 0, -1);
    }

    public SubAlbumRequest(final String albumId, final int page, final int sort) {
        // A negative sort becomes null, while 0 and 1 pass through as numbers; for example, sort
        // -1 gives getApiUrl a null sort value.
        super(Method.GET, UrlConfig.getApiUrl("/album", "id", albumId, "page", page, "sort", sort < 0 ? null : sort),
                null, GameAlbumPageResponse.class, new ResponseListener<GameAlbumPageResponse>() {
                    @Override
                    public void onSuccess(GameAlbumPageResponse response) {
                        GameBriefViewModel.publish(albumId, page, sort, response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        GameBriefViewModel.publish(albumId, page, sort, null);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<GameAlbumPageResponse> failure) {
                        // Failures publish null just as network errors do, so every outcome ends
                        // with a publish for its key.
                        GameBriefViewModel.publish(albumId, page, sort, null);
                        return false;
                    }
                });
        // This runs after super() because Java requires the superclass call first. The request
        // cannot fire before the constructor returns and the request is queued, so pending always
        // comes before publish.
        GameBriefViewModel.pending(albumId, page, sort);
    }
}
