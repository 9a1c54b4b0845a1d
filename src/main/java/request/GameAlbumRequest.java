/*
 * Builds the album-page GET. Both public constructors lead to one private constructor that takes a
 * nullable boxed category and passes it to getApiUrl as the category value.
 */
package request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.GameAlbumPageResponse;

import requests.BaseRequest;

/**
 * One page of a game album: its title, kind, sub-albums and games. The category form asks for the
 * sub-albums of one label group only.
 */
public class GameAlbumRequest extends BaseRequest<GameAlbumPageResponse> {
    public GameAlbumRequest(String albumId, int page, ResponseListener listener) {
        // A bare null cannot match the int overload, so this call resolves to the private Integer
        // constructor with no category.
        this(albumId, page, null, listener);
    }

    public GameAlbumRequest(String albumId, int page, int category, ResponseListener listener) {
        // Boxing the int selects the private constructor instead of recursing into this one.
        this(albumId, page, Integer.valueOf(category), listener);
    }

    @SuppressWarnings("unchecked")
    private GameAlbumRequest(String albumId, int page, Integer category, ResponseListener listener) {
        super(Method.GET, UrlConfig.getApiUrl("/album", "id", albumId, "page", page, "category", category),
                null, GameAlbumPageResponse.class, listener);
    }
}
