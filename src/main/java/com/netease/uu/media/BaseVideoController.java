/*
 * A base for the views drawn over a VideoPlayer. mVideoPlayer is set through setVideoPlayer, and
 * the player's events arrive through the public hooks, which do nothing here so a subclass
 * overrides only what it shows. While playing, a subclass calls startUpdateProgressTimer to get
 * updateProgress about once a second. It calls initController once to install the tap and
 * full-screen drag gestures. A drag's kind is fixed at its first scroll and finished on release.
 */
package com.netease.uu.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls over a VideoPlayer (which the player hands itself to through setController): the
 * player tells them its state changes, and while it plays they refresh the progress every second.
 * Before a video starts on mobile data they ask once whether to play on mobile data at all; the
 * answer is kept in the settings.
 */
public abstract class BaseVideoController extends FrameLayout {

    static final long PROGRESS_INTERVAL = 1000;

    protected VideoPlayer mVideoPlayer;

    /**
     * The task reposts itself after every run, so updates continue until removeCallbacks stops the
     * chain.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /**
     * The image shown over the video before it plays and after it ends.
     */
    public ImageView getCoverView() {
        // getImage returns null by default, so a subclass must override getImage for a cover to
        // exist.
        return getImage();
    }

    public ImageView getImage() {
        return null;
    }

    protected void startUpdateProgressTimer() {
        // Removing first makes repeated starts safe: two starts still leave one chain, not two
        // updates a second.
        removeCallbacks(progressTask);
        // post runs the first update on the next pass of the UI loop, not after a full interval.
        post(progressTask);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(progressTask);
    }

    /**
     * Returns true when the click must wait: on mobile data, until the user has allowed playing on
     * mobile data (the prompt's "play" allows it and clicks the view again).
     */
    protected boolean shouldInterceptClick(final View view) {
        // On Wi‑Fi, or once the user has agreed, the click goes straight through with no prompt.
        if (NetworkUtils.isWifi() || AppPrefs.isAutoPlayOnMobileEnabled()) {
            return false;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.play_on_mobile_data_message)
                .setPositiveButton(R.string.play_on_mobile_data, (dialog, which) -> {
                    AppPrefs.setAutoPlayOnMobileEnabled(true);
                    // Replaying the click now passes, because the setting is true and this method
                    // returns false.
                    view.performClick();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // True tells the caller to drop this click. Cancel leaves the setting off, so the prompt
        // comes back on the next click.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the chain here keeps it from reposting itself for a controller that has left
        // the window.
        cancelUpdateProgressTimer();
        onDetached();
        super.onDetachedFromWindow();
    }

    public void onPlayerStateChanged(int playerState) {
        // Forwards to onPlayStateChanged, so a subclass can override either name.
        onPlayStateChanged(playerState);
    }

    /**
     * The play state under the name that the game detail controls use (the player's STATE_ values).
     */
    public void onPlayStateChanged(int playState) {
    }

    /**
     * The player's screen mode changed (VideoPlayer.MODE_ values).
     */
    public void onScreenModeChanged(int screenMode) {
    }

    /**
     * Whether the player may play now (false: the network is gone).
     */
    public void onActiveChanged(boolean active) {
    }

    protected boolean isClickIntercepted(View view) {
        return shouldInterceptClick(view);
    }

    // Gestures over the video: a tap shows or hides the controls; in full screen a sideways drag
    // seeks, an upright drag on the left half sets the window's brightness, on the right half the
    // music volume. Drags that start on a control view (addControlView) are left to that view.

    private static final int GESTURE_NONE = 0, GESTURE_POSITION = 1, GESTURE_BRIGHTNESS = 2, GESTURE_VOLUME = 3;
    /**
     * Hit-tested with getLeft/getTop, which are relative to each view's parent while the touch
     * point is relative to this view. The test therefore matches only views that are direct
     * children of this layout.
     */
    private final List<View> controlViews = new ArrayList<>();
    /**
     * GESTURE_NONE between touches and until the first scroll of a drag picks a kind.
     */
    private int gesture;
    /**
     * The starting percent, 0–100, of position, brightness or volume when the drag began.
     */
    private int gestureStart;
    /**
     * The last computed percent. On release it becomes the seek target for a position drag.
     */
    private int gestureValue;

    protected void addControlView(View view) {
        controlViews.add(view);
    }

    protected void onScreenTapped() {
    }

    protected void showBrightnessChange(int newBrightness) {
    }

    protected void hideBrightnessChange() {
    }

    protected void showVolumeChange(int newVolume) {
    }

    protected void hideVolumeChange() {
    }

    protected void onChangePosition(long duration, int newPositionProgress) {
    }

    protected void hidePositionChange() {
    }

    protected void initController() {
        // Until a subclass calls this, the controller installs no touch handling and reacts to no
        // gesture.
        GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to report the scrolls and
                // taps that follow. The reset starts each touch undecided.
                gesture = GESTURE_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onScreenTapped();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
                // An undecided scroll in these cases leaves gesture as GESTURE_NONE, so release
                // does nothing.
                if (down == null || mVideoPlayer == null || !mVideoPlayer.isFullScreen() || onControlView(down)) {
                    return false;
                }
                float dx = e.getX() - down.getX();
                // Y grows downward, so this is positive for an upward drag, which raises
                // brightness or volume.
                float dy = down.getY() - e.getY();
                if (gesture == GESTURE_NONE) {
                    // Equal horizontal and vertical movement counts as a seek.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        gesture = GESTURE_POSITION;
                        long duration = mVideoPlayer.getDuration();
                        // For example, 30000 ms into 120000 ms gives 25. An unknown or zero
                        // duration starts at 0.
                        gestureStart = duration > 0 ? (int) (100 * mVideoPlayer.getCurrentPosition() / duration) : 0;
                    } else if (down.getX() < getWidth() / 2f) {
                        gesture = GESTURE_BRIGHTNESS;
                        // The context must be an Activity, or this cast throws.
                        float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                        // A negative screenBrightness means the window follows the system setting,
                        // so the drag starts from 50. A value of 0.4 starts from 40.
                        gestureStart = brightness < 0 ? 50 : (int) (brightness * 100);
                    } else {
                        gesture = GESTURE_VOLUME;
                        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        // For example, volume 7 of 15 gives 700 / 15 = 46 in integer division.
                        gestureStart = 100 * audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                float size = gesture == GESTURE_POSITION ? getWidth() : getHeight();
                // The drag's distance is scaled to the view's size and clamped to 0–100. For
                // example, a start of 25 plus a 270 px drag on a 1080 px width gives 25 + 25 = 50.
                gestureValue = Math.max(0, Math.min(100, gestureStart + (int) (100 * (gesture == GESTURE_POSITION ? dx : dy) / size)));
                if (gesture == GESTURE_POSITION) {
                    onChangePosition(mVideoPlayer.getDuration(), gestureValue);
                } else if (gesture == GESTURE_BRIGHTNESS) {
                    WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
                    // The floor of 0.01 keeps a drag to 0 from setting a brightness of exactly
                    // zero.
                    params.screenBrightness = Math.max(0.01f, gestureValue / 100f);
                    ((Activity) getContext()).getWindow().setAttributes(params);
                    showBrightnessChange(gestureValue);
                } else {
                    AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    // The percent is mapped back to the stream's steps: 50 of a 15-step range
                    // gives 7. Flag 0 shows no system volume panel.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, gestureValue * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
                    showVolumeChange(gestureValue);
                }
                return true;
            }
        });
        setOnTouchListener((v, event) -> {
            // The detector has no callback for the end of a scroll, so the listener finishes the
            // drag here by watching for up and cancel.
            boolean handled = detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gesture != GESTURE_NONE) {
                if (gesture == GESTURE_POSITION) {
                    hidePositionChange();
                    // The seek happens once, on release: 50 on a 120000 ms video seeks to 60000.
                    mVideoPlayer.seekTo((int) (mVideoPlayer.getDuration() * gestureValue / 100));
                } else if (gesture == GESTURE_BRIGHTNESS) {
                    hideBrightnessChange();
                } else {
                    hideVolumeChange();
                }
                // Resetting means a later up without a decided drag neither seeks nor hides
                // anything.
                gesture = GESTURE_NONE;
            }
            // onDown returns true, so every touch is consumed here and this view's own
            // onTouchEvent does not run.
            return handled;
        });
    }

    private boolean onControlView(MotionEvent event) {
        for (View view : controlViews) {
            // Only visible views count. Right and bottom edges are exclusive.
            if (view.getVisibility() == VISIBLE && event.getX() >= view.getLeft() && event.getX() < view.getRight()
                    && event.getY() >= view.getTop() && event.getY() < view.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public abstract void reset();

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    protected void onDetached() {
    }

    /**
     * Called by progressTask on each tick while the timer runs.
     */
    protected void updateProgress() {
    }

    protected void onSpeedChanged(int speed) {
    }

    protected void onPrepared() {
    }

    protected void onRelease() {
    }

    protected void onLoadingProgress(int progress) {
    }

    protected void onBufferingUpdate(long duration, int percent) {
    }

    public void setScreenScale(int scaleType) {
    }

    public void setImageResource(int resId) {
    }

    public void setLength(long length) {
    }
}
