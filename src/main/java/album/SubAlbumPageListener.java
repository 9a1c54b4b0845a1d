/*
 * When the album's pager settles on a page, logs a RankSubAlbumDisplayLog with the album id and
 * that page's sub-album id.
 */
package album;

import androidx.viewpager.widget.ViewPager;

import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.album.GameAlbumActivity;
import com.netease.uu.model.log.discover.RankSubAlbumDisplayLog;
import com.netease.uu.model.response.GameAlbumPageResponse;

/**
 * Logs each sub-album tab of a ranked album that the user turns to.
 */
public class SubAlbumPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final GameAlbumActivity activity;
    private final GameAlbumPageResponse album;

    public SubAlbumPageListener(GameAlbumActivity activity, GameAlbumPageResponse album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void onPageSelected(int position) {
        // Skips logging once the screen is finishing and for pages past the sub-album list. For
        // example, with three sub-albums, page 1 logs subAlbums[1].id and page 3 logs nothing.
        if (!activity.isFinishing() && position < album.subAlbums.size()) {
            LogManager.getInstance().log(new RankSubAlbumDisplayLog(album.id, album.subAlbums.get(position).id));
        }
    }
}
