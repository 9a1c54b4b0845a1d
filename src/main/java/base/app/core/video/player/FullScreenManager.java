/*
 * One shared holder for the most recently started video player: screens pass Back through it, so a
 * full-screen video closes before the screen does, and they pause that player when they stop.
 */
package base.app.core.video.player;

import com.netease.uu.media.player.widget.VideoPlayer;

/**
 * Knows the video player that played last (VideoPlayer hands itself over when it starts), so a
 * screen can let Back leave its full screen first and pause it when the screen stops.
 */
public class FullScreenManager {
    private static final FullScreenManager INSTANCE = new FullScreenManager();

    private VideoPlayer current;

    public static FullScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the previous player; null clears it, after which both other methods do nothing.
     */
    public void setCurrent(VideoPlayer player) {
        current = player;
    }

    /**
     * Returns true when Back was used up by leaving a full-screen video.
     */
    public boolean onBackPressed() {
        if (current != null && current.isFullScreen()) {
            current.exitFullScreen();
            return true;
        }
        return false;
    }

    public void onStop() {
        if (current != null) {
            current.pause();
        }
    }
}
