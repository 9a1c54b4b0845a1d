/*
 * Keeps one process-wide holder for the current video player; release() frees the player and
 * clears the field, so a second call does nothing.
 */
package core.shared.main.media.player

import com.netease.uu.media.player.widget.VideoPlayer

/**
 * The video player that is playing on a screen, released when that screen stops.
 */
class ResourceHolder private constructor() {
    var player: VideoPlayer? = null

    fun release() {
        player?.release()
        player = null
    }

    companion object {
        private val INSTANCE = ResourceHolder()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
