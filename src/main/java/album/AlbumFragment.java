package album;

import com.netease.uu.album.GameBriefListFragment;

/**
 * The list of an album's games that the album screen (GameAlbumActivity) shows: the album list
 * fragment under the name that screen uses.
 */
public class AlbumFragment extends GameBriefListFragment {
}
