/*
 * Overlays a video player with a start/pause button, a cover image, remaining-time text, a
 * progress bar, loading and error panels, and a mute toggle. onPlayerStateChanged takes the
 * player's state codes, shows or hides these views, and starts or cancels the progress timer. A
 * single SafeClickListener turns clicks into calls on mVideoPlayer and reports them to an optional
 * ControlListener. controlsVisible and hideControlsTask are shared by the click handler,
 * setTopBottomVisible and the state handler, so controls hide themselves four seconds into
 * playback.
 */
package com.netease.uu.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.NetworkHelper;
import com.netease.uu.R;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.widget.ProgressView;
import com.netease.uu.widget.UUToast;

public class HardCoreVideoPlayerController extends BaseVideoController {

    /**
     * The click handler fires the user-driven callbacks, and onPlayerStateChanged fires onStart,
     * onPause and onCompleted. Every call site checks for null, so setting a listener is optional.
     */
    public interface ControlListener {
        void onPlayedByUser();

        void onPausedByUser();

        void onControlsVisibilityChanged(boolean visible);

        void onSoundChanged(boolean mute);

        void onReplayed();

        void onStart();

        void onPause();

        void onCompleted();
    }

    @BindView(R.id.center_start) ImageView mCenterStart;
    @BindView(R.id.image) ImageView mImage;
    @BindView(R.id.position) TextView mPosition;
    @BindView(R.id.progress) ProgressView mProgressView;
    @BindView(R.id.loading) View mLoading;
    @BindView(R.id.error) LinearLayout mError;
    @BindView(R.id.retry) TextView mRetry;
    @BindView(R.id.sound_control) ImageView soundControl;

    private ControlListener controlListener;

    private boolean controlsVisible;

    /**
     * Posted with a 4000 ms delay. Each place that posts it removes it first, so at most one hide
     * is pending.
     */
    private Runnable hideControlsTask = () -> setTopBottomVisible(false);

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (v == mCenterStart) {
                // Starting from idle or completed needs a network, so without one only a toast is
                // shown. Pausing and resuming still work offline.
                if ((mVideoPlayer.isIdle() || mVideoPlayer.isCompleted()) && !NetworkHelper.isNetworkAvailable(getContext())) {
                    UUToast.display(R.string.network_unavailable_check);
                    return;
                }
                if (shouldInterceptClick(mCenterStart)) {
                    return;
                }
                // The center button starts, pauses or restarts playback depending on the player state
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.start();
                    if (controlListener != null) {
                        controlListener.onPlayedByUser();
                    }
                } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                    if (controlListener != null) {
                        controlListener.onPausedByUser();
                    }
                } else if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                    mVideoPlayer.restart();
                    if (controlListener != null) {
                        controlListener.onReplayed();
                    }
                } else if (mVideoPlayer.isCompleted()) {
                    // A restart from completed is reported as a user play, while a restart from
                    // paused is reported as onReplayed.
                    mVideoPlayer.restart();
                    if (controlListener != null) {
                        controlListener.onPlayedByUser();
                    }
                }
            } else if (v == mRetry) {
                mVideoPlayer.restart();
            } else if (v == HardCoreVideoPlayerController.this) {
                // Taps on the overlay itself toggle the controls only while playing, paused or
                // buffering. In any other state they do nothing.
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused() ||
                    mVideoPlayer.isBufferingPlaying() || mVideoPlayer.isBufferingPaused()) {
                    setTopBottomVisible(!controlsVisible);
                }
            } else if (v == soundControl) {
                // Mute state is read from the player, and muteSound/unmuteSound update the icon as
                // well. The listener receives the new mute value.
                if (mVideoPlayer.isMuted()) {
                    unmuteSound();
                    if (controlListener != null) {
                        controlListener.onSoundChanged(false);
                    }
                } else {
                    muteSound();
                    if (controlListener != null) {
                        controlListener.onSoundChanged(true);
                    }
                }
            }
        }
    };

    public HardCoreVideoPlayerController(Context context) {
        super(context);

        initView();
    }

    public void setOnControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Shows or hides three views together, keeping their layout space, and notifies the listener
     * even when nothing changes. Showing during playback restarts the auto-hide. Hiding leaves any
     * pending hide in place.
     */
    private void setTopBottomVisible(boolean visible) {
        mPosition.setVisibility(visible ? VISIBLE : INVISIBLE);
        mProgressView.setVisibility(visible ? VISIBLE : INVISIBLE);
        mCenterStart.setVisibility(visible ? VISIBLE : INVISIBLE);
        controlsVisible = visible;
        if (controlListener != null) {
            controlListener.onControlsVisibilityChanged(controlsVisible);
        }
        if (controlsVisible && mVideoPlayer.isPlaying()) {
            removeCallbacks(hideControlsTask);
            postDelayed(hideControlsTask, 4000);
        }
    }

    @Override
    protected void onDetached() {

    }

    /**
     * Called once from the constructor. bind must come after inflate because it looks up ids among
     * the inflated children. onViewClick tells the four click sources apart by identity.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_hardcore_video_controller, this,
                true);
        ButterKnife.bind(this);
        mCenterStart.setOnClickListener(clickListener);
        mRetry.setOnClickListener(clickListener);
        soundControl.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }

    public void muteSound() {
        mVideoPlayer.mute();
        soundControl.setImageResource(R.drawable.btn_sound_off);
    }

    public void unmuteSound() {
        mVideoPlayer.unmute();
        soundControl.setImageResource(R.drawable.btn_sound_on);
    }

    /**
     * Pauses when the controller is hidden during playback. It also pauses on becoming visible
     * when not on Wi-Fi and mobile auto-play is off. It never starts playback itself.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
            mVideoPlayer.pause();
        } else if (isVisibleToUser && !NetworkUtils.isWifi() && !AppPrefs.isAutoPlayOnMobileEnabled()) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Each listed case except 3 cancels the progress timer, and only case 3 starts it. Progress
     * therefore updates only in that state.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        // State codes as reported by the player
        switch (playerState) {
            case -1:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mError.setVisibility(VISIBLE);
                break;
            case 0:
            case 2:
                cancelUpdateProgressTimer();
                break;
            case 1:
                cancelUpdateProgressTimer();
                mLoading.setVisibility(VISIBLE);
                mError.setVisibility(INVISIBLE);
                mProgressView.setVisibility(INVISIBLE);
                mCenterStart.setVisibility(INVISIBLE);
                break;
            case 3:
                // Hides the cover and the loading panel. If the controls are showing, their
                // auto-hide restarts from four seconds.
                startUpdateProgressTimer();
                mLoading.setVisibility(INVISIBLE);
                mImage.setVisibility(INVISIBLE);
                mCenterStart.setActivated(true);
                if (controlsVisible) {
                    removeCallbacks(hideControlsTask);
                    postDelayed(hideControlsTask, 4000);
                }
                if (controlListener != null) {
                    controlListener.onStart();
                }
                break;
            // The controls are forced visible and stay up: the pending auto-hide is removed, and
            // setTopBottomVisible queues one only while playing.
            case 4:
                cancelUpdateProgressTimer();
                removeCallbacks(hideControlsTask);
                setTopBottomVisible(true);
                mLoading.setVisibility(INVISIBLE);
                mCenterStart.setActivated(false);
                if (controlListener != null) {
                    controlListener.onPause();
                }
                break;
            case 5:
                // Cases 5 and 6 differ only in the button's activated state, which matches cases 3
                // and 4 respectively.
                cancelUpdateProgressTimer();
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setActivated(true);
                break;
            case 6:
                cancelUpdateProgressTimer();
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setActivated(false);
                break;
            case 7:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(VISIBLE);
                mCenterStart.setActivated(false);
                mCenterStart.setVisibility(VISIBLE);
                if (controlListener != null) {
                    controlListener.onCompleted();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the initial look. controlsVisible is cleared without notifying the listener,
     * without removing a pending auto-hide, and without touching mPosition.
     */
    @Override
    public void reset() {
        controlsVisible = false;
        cancelUpdateProgressTimer();
        mProgressView.setProgress(0);
        mCenterStart.setActivated(false);
        mCenterStart.setVisibility(VISIBLE);
        mImage.setVisibility(VISIBLE);
        mProgressView.setVisibility(INVISIBLE);
        mLoading.setVisibility(INVISIBLE);
        mError.setVisibility(INVISIBLE);
    }

    /**
     * The bar shows the played fraction and the text shows time remaining. At 30000 of 120000 ms
     * the bar gets 0.25 and the text formats 90000. The division is in float, so a zero duration
     * gives NaN or infinity rather than an exception.
     */
    @Override
    protected void updateProgress() {
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        mProgressView.setProgress((float)position / duration);
        mPosition.setText(DateFormatter.formatDuration(duration - position));
    }

    @Override
    protected void onSpeedChanged(int speed) {

    }

    @Override
    protected void onPrepared() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onLoadingProgress(int progress) {

    }

    @Override
    protected void onBufferingUpdate(long duration, int percent) {
        // At 40 percent of 120000 ms the bar gets 0.4 and the text formats 48000, which is the
        // buffered length, not the time remaining.
        mProgressView.setProgress(percent / 100f);
        mPosition.setText(DateFormatter.formatDuration((long)(duration * percent / 100f)));
    }

    public void setDisplaySoundControl(boolean visible) {
        soundControl.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setScreenScale(int scaleType) {

    }

    @Override
    public void setImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    public ImageView getImage() {
        return mImage;
    }

    @Override
    public void setLength(long length) {

    }
}
