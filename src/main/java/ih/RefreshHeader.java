/*
 * Contract between a pull-to-refresh list and the header above its first row: the list passes each
 * drag step to onMove, asks onRelease when the finger lifts, and calls refreshComplete once the
 * work ends.
 */
package ih;

import android.view.View;

/**
 * The header that a pull-to-refresh list shows above its first row: it follows the pull, tells
 * whether a release starts a refresh, and collapses when the refresh completes. States: 0 normal,
 * 1 release to refresh, 2 refreshing, 3 complete.
 */
public interface RefreshHeader {
    View getHeaderView();

    int getState();

    int getVisibleHeight();

    void onMove(float offset, float sumOffset);

    /**
     * Returns true when the release starts a refresh.
     */
    boolean onRelease();

    void refreshComplete();

    void smoothScrollToRefresh(RefreshListener listener);
}
