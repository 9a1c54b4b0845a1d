/*
 * Captures the screen, the sub-album id and the album page, then calls showCategoryView with them
 * when posted.
 */
package albumpage;

import com.netease.uu.album.GameAlbumActivity;
import com.netease.uu.model.response.GameAlbumPageResponse;

/**
 * Shows a sorted album's category view (GameAlbumActivity.showCategoryView) once the screen may
 * change its fragments.
 */
public class AlbumPageRunnable implements Runnable {
    private final GameAlbumActivity activity;
    private final String subAlbumId;
    private final GameAlbumPageResponse album;

    public AlbumPageRunnable(GameAlbumActivity activity, String subAlbumId, GameAlbumPageResponse album) {
        this.activity = activity;
        this.subAlbumId = subAlbumId;
        this.album = album;
    }

    @Override
    public void run() {
        // A screen that is already finishing is left alone, so no fragment change is made on it.
        if (!activity.isFinishing()) {
            activity.showCategoryView(subAlbumId, album);
        }
    }
}
