/*
 * Process-wide mutable limits: the defaults hold until a setup reply overwrites them, and
 * initialized tells whether that has happened. @JvmField exposes each value to Java as a plain
 * static field.
 */
package base.kit.core.video.config

/**
 * The limits of a post's video, from the setup reply's video_config (read once): the longest side
 * it is compressed to (px), the bitrate scale, the largest file (MB) and the longest time (min).
 */
object VideoLimitConfig {
    @JvmField var initialized = false
    @JvmField var androidMaxSize = 1280
    @JvmField var bitrateScale = 0.25f
    @JvmField var fileMaxSize = 200
    @JvmField var videoMaxTime = 5
}
