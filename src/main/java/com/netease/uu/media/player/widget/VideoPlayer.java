/*
 * Plays a video from a Uri with optional headers through a MediaPlayer that draws into a
 * TextureView child, with an optional controller view stacked on top. Every play-state change goes
 * through setState, which tells the controller and then the listener. The surface and the player
 * can appear in either order: open() attaches the surface if it already exists, and
 * onSurfaceTextureAvailable attaches it to an existing player or, with autoPlay on, opens one. A
 * static map shared by all players keeps each Uri's position, written on release() and read once
 * when the video is next prepared. Full screen moves this same view from its parent into the
 * activity's content view and back.
 */
package com.netease.uu.media.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.app.core.video.player.FullScreenManager;

import com.netease.uu.media.BaseVideoController;
import com.netease.uu.media.ScalableType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A view that plays one video (a file or a URL) with Android's MediaPlayer on a TextureView and
 * tells a listener each change of its play state (the STATE_ values). start() opens the video and
 * plays it once it is prepared; with autoPlay on, it also starts by itself as soon as the view can
 * show it.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Values handed to setState and compared by isPlaying, isIdle, isPaused and the other queries.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    /**
     * Called from setState on every change, after the controller has been told.
     */
    public interface OnPlayStateChangeListener {
        void onPlayStateChanged(int state);
    }

    /**
     * Added first in the constructor, so any controller added later draws above it.
     */
    private final TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists. It is null before
     * onSurfaceTextureAvailable and after onSurfaceTextureDestroyed, which is why open() attaches
     * it only when set.
     */
    private Surface surface;
    /**
     * Null while idle. open() creates it and release() frees and nulls it. pause() has no null
     * check because state is PLAYING only after play() has run on a live player.
     */
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    /**
     * Read by the prepared callback. open(true) and start() during preparation set it; pause() and
     * release() clear it, so a pause during preparation stops the automatic start.
     */
    private boolean playWhenPrepared = false;

    private Uri videoUri;
    private Map<String, String> headers;
    /**
     * Default true; setUp turns it off so a newly set video waits for start().
     */
    private boolean autoPlay = true;
    private boolean looping = false;
    private boolean stopOtherAudio = true;
    /**
     * Percent, divided by 100 into MediaPlayer's gain: 60 becomes 0.6 on both channels.
     */
    private int volume = 100;
    private ScalableType scalableType;
    private OnPlayStateChangeListener onPlayStateChangeListener;
    private BaseVideoController controller;
    /**
     * Overrides volume with 0 without changing volume, so unmute() can restore the old level.
     */
    private boolean muted;
    private boolean continueFromLastPosition;
    /** Where each video was left (ms), for players that continue from there. */
    private static final Map<Uri, Integer> lastPositions = new HashMap<>();

    public VideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Registering this view as the TextureView's listener is what drives surface hand-over and
     * autoplay.
     */
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * open() applies the stored value to every new player, so setting it before or after start()
     * both take effect.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * When on (the default), playing asks for the audio focus, so other apps' audio stops.
     */
    public void setStopOtherAudio(boolean stopOtherAudio) {
        this.stopOtherAudio = stopOtherAudio;
    }

    /**
     * 0 (mute) to 100.
     */
    public void setVolume(int volume) {
        // A live player is updated only when not muted, so muting holds; unmute() later applies
        // the stored value.
        this.volume = volume;
        if (mediaPlayer != null && !muted) {
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }

    public void setScalableType(ScalableType scalableType) {
        // Before the video size is known, MediaPlayer reports 0 for it and scale() returns early;
        // the size-changed callback applies the mode later.
        this.scalableType = scalableType;
        if (mediaPlayer != null) {
            scale(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        this.onPlayStateChangeListener = listener;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void start() {
        // Registers this player with FullScreenManager before anything else, even when no Uri is
        // set. Then it acts on state: with no player it opens and plays once prepared; prepared,
        // paused or completed players play; a preparing player is flagged to play when ready. In
        // PLAYING or ERROR nothing more happens (restart() handles ERROR).
        FullScreenManager.getInstance().setCurrent(this);
        if (mediaPlayer == null) {
            open(true);
        } else if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            play();
        } else if (state == STATE_PREPARING) {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        // Only a playing player is paused; any other state only loses its pending auto-start.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            // The position is saved only when resuming is on, a Uri is known and playback did not
            // finish, so a finished video starts over next time.
            if (continueFromLastPosition && videoUri != null && state != STATE_COMPLETED) {
                lastPositions.put(videoUri, mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Gives up audio focus only when play() would have asked for it.
        if (stopOtherAudio) {
            audioManager().abandonAudioFocus(null);
        }
        playWhenPrepared = false;
        // Set directly rather than through setState, so the controller and listener are not told
        // of this return to IDLE.
        state = STATE_IDLE;
    }

    private void open(boolean play) {
        // Without a Uri no player is created, and state and playWhenPrepared stay unchanged.
        if (videoUri == null) {
            return;
        }
        playWhenPrepared = play;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        // Applies the stored settings to each new player, so settings made while idle are not
        // lost.
        mediaPlayer.setVolume(muted ? 0 : volume / 100f, muted ? 0 : volume / 100f);
        // PREPARED is announced before any seek or play. The saved position is removed as it is
        // read, so it is used once: a video released at 42000 ms seeks to 42000 and then plays if
        // asked.
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            Integer last = continueFromLastPosition ? lastPositions.remove(videoUri) : null;
            if (last != null) {
                mp.seekTo(last);
            }
            if (playWhenPrepared) {
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        // Re-crops whenever the decoder reports a new video size.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> scale(width, height));
        // If the surface does not exist yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(getContext(), videoUri, headers);
            // PREPARING is set only after setDataSource succeeds. A failure ends in ERROR with the
            // player still allocated, which is why restart() releases before retrying.
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    private void play() {
        // Audio focus is requested on every play, including resumes, only when stopOtherAudio is
        // on.
        if (stopOtherAudio) {
            audioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mediaPlayer.start();
        setState(STATE_PLAYING);
    }

    private void setState(int newState) {
        // The state is stored before anyone is told, so callbacks that query isPlaying and similar
        // see the new value.
        state = newState;
        if (controller != null) {
            controller.onPlayerStateChanged(newState);
        }
        if (onPlayStateChangeListener != null) {
            onPlayStateChangeListener.onPlayStateChanged(newState);
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * CENTER_CROP scales the video up until it covers the view on both sides; otherwise the
     * TextureView stretches it to the view.
     */
    private void scale(int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        // Returns early when the mode is not CENTER_CROP or when any size is still 0, which also
        // avoids dividing by zero.
        if (scalableType != ScalableType.CENTER_CROP || videoWidth == 0 || videoHeight == 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Picks the larger of the two view-to-video ratios so the video covers both sides. For a
        // 1080x1920 view and a 1920x1080 video, max(0.5625, 1.778) gives 1.778.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        // The TextureView already stretches the video to the view, so each axis factor is the
        // wanted size over the view size: 1920*1.778/1080 is about 3.16 wide and 1.0 high. The
        // centre pivot cuts the overflow equally from both sides.
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Attaches the surface to an existing player, or opens and plays when autoPlay is on. A
        // player created without a surface gets one here.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        } else if (autoPlay) {
            open(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The view's size changed, so the crop is computed again from the current video size.
        if (mediaPlayer != null) {
            scale(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the Surface is released, so it never draws into a
            // released surface. Returning true lets the TextureView release its SurfaceTexture.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // The controls' view of the player (BaseVideoController).

    /**
     * A new video to play when start() is called; any video playing before is released.
     */
    public void setUp(Uri uri, Map<String, String> headers) {
        // release() runs while videoUri still holds the old video, so that video's position is
        // saved under its own Uri.
        release();
        videoUri = uri;
        this.headers = headers;
        autoPlay = false;
        if (controller != null) {
            controller.reset();
        }
    }

    /**
     * Shows the controls over the video (the previous ones are removed).
     */
    public void setController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        // The controller gets its player reference before it is added and reset.
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.reset();
    }

    /**
     * Whether a video played again after setUp starts where it was released.
     */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    /**
     * MediaPlayer reports no buffering state of its own, so a player is never buffering.
     */
    public boolean isBufferingPlaying() {
        return false;
    }

    public boolean isBufferingPaused() {
        return false;
    }

    /**
     * Plays on from a pause (start does the same for a paused player).
     */
    public void resume() {
        start();
    }

    /**
     * Plays again: on from a pause, from the start after the end, anew after an error.
     */
    public void restart() {
        // A completed video is rewound and played directly, without start()'s FullScreenManager
        // call. After an error, release() drops the failed player so that start() opens a fresh
        // one.
        if (state == STATE_COMPLETED && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            play();
        } else if (state == STATE_ERROR) {
            release();
            start();
        } else {
            start();
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void mute() {
        muted = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    public void unmute() {
        muted = false;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }

    public long getCurrentPosition() {
        // 0 with no player; MediaPlayer's int milliseconds are widened to long.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    // Full screen and the other screen modes, as the controls know them (onScreenModeChanged).
    public static final int MODE_NORMAL = 10;
    /**
     * Screen modes are passed to the controller by setScreenMode; screenMode starts at
     * MODE_NORMAL.
     */
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;
    private int screenMode = MODE_NORMAL;
    /**
     * Last percentage from the buffering callback; it is 0 until the first update and keeps its
     * value across release().
     */
    private int bufferPercentage;
    /**
     * Saved by enterFullScreen and read by exitFullScreen to put the view back at the same parent,
     * index and size with the same orientation.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;

    public void setVideoUri(Uri uri, Map<String, String> headers) {
        // Unlike the one-argument setter, which only stores the Uri, this goes through setUp and
        // releases the current player.
        setUp(uri, headers);
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void seekTo(int position) {
        // Ignored without a player; position in ms.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isNormal() {
        return screenMode == MODE_NORMAL;
    }

    public boolean isFullScreen() {
        return screenMode == MODE_FULL_SCREEN;
    }

    public boolean isTinyWindow() {
        return screenMode == MODE_TINY_WINDOW;
    }

    /**
     * Moves the player from its place in the layout over the whole window, in landscape.
     */
    public void enterFullScreen() {
        // Ignored when already full screen or when the context is not an Activity.
        if (isFullScreen() || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        normalParent = (ViewGroup) getParent();
        // The index keeps the view's place among its siblings when it returns.
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalOrientation = activity.getRequestedOrientation();
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sensor landscape allows either landscape direction.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setScreenMode(MODE_FULL_SCREEN);
    }

    /**
     * Puts the player back where it was in the layout.
     */
    public void exitFullScreen() {
        if (!isFullScreen()) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // Re-added with the saved index and LayoutParams, then the saved orientation is restored.
        normalParent.addView(this, normalIndex, normalParams);
        ((Activity) getContext()).setRequestedOrientation(normalOrientation);
        setScreenMode(MODE_NORMAL);
    }

    public void exitTinyWindow() {
        // Only the mode changes; no view is moved.
        if (isTinyWindow()) {
            setScreenMode(MODE_NORMAL);
        }
    }

    private void setScreenMode(int mode) {
        // The only place screenMode changes, so the controller hears every mode change.
        screenMode = mode;
        if (controller != null) {
            controller.onScreenModeChanged(mode);
        }
    }

    /**
     * The phone gained (true) or lost its network: the controls decide whether to play on.
     */
    public void onNetworkStateChanged(boolean available) {
        if (controller != null) {
            controller.onActiveChanged(available);
        }
    }
}
