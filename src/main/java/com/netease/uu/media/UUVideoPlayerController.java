/*
 * Drives the on-screen controls of a video player. It inflates the controller layout, binds its
 * views, and routes taps on the center button, back button, full-screen button, retry text, seek
 * bar and the controller surface to the attached VideoPlayer. The player reports back through
 * onPlayStateChanged and onPlayModeChanged, which show or hide the loading, error, cover and
 * control views and start or cancel a hide timer. updateProgress and the seek, volume and
 * brightness hooks refresh the bar and overlays in percent units. Playback off Wi-Fi is gated by a
 * stored mobile-data permission, and an optional ControlListener hears about play, pause,
 * full-screen and seek events.
 */
package com.netease.uu.media;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.utils.DualChannelUtils;
import com.netease.uu.utils.TimeFormatter;
import com.netease.uu.widget.UUToast;

/**
 * Click, seek, visibility and state callbacks dereference the inherited videoPlayer without
 * checks, so it has to be set through setVideoPlayer before any of them run.
 */
public class UUVideoPlayerController
extends BaseVideoController
implements View.OnClickListener,
SeekBar.OnSeekBarChangeListener {
    /**
     * ButterKnife.bind in the constructor fills these fields through the generated binding class
     * below, so they hold null before that call and after unbind.
     */
    @BindView(R.id.center_start)
    ImageView mCenterStart;
    @BindView(R.id.image)
    public ImageView mImage;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.bottom)
    LinearLayout mBottom;
    @BindView(R.id.position)
    TextView mPosition;
    @BindView(R.id.duration)
    TextView mDuration;
    @BindView(R.id.seek)
    SeekBar mSeek;
    @BindView(R.id.full_screen)
    ImageView mFullScreen;
    @BindView(R.id.length)
    TextView mLength;
    @BindView(R.id.loading)
    LinearLayout mLoading;
    @BindView(R.id.change_position)
    LinearLayout mChangePositon;
    @BindView(R.id.change_position_current)
    TextView mChangePositionCurrent;
    @BindView(R.id.change_position_progress)
    ProgressBar mChangePositionProgress;
    @BindView(R.id.change_brightness)
    LinearLayout mChangeBrightness;
    @BindView(R.id.change_brightness_progress)
    ProgressBar mChangeBrightnessProgress;
    @BindView(R.id.change_volume)
    LinearLayout mChangeVolume;
    @BindView(R.id.change_volume_progress)
    ProgressBar mChangeVolumeProgress;
    @BindView(R.id.error)
    LinearLayout mError;
    @BindView(R.id.retry)
    TextView mRetry;
    /**
     * Created on the first startHideTimer call and reused afterwards; it stays null until a
     * countdown has been started.
     */
    private CountDownTimer hideTimer;
    /**
     * True while setTopBottomVisible has the bottom bar and center button shown; a surface tap
     * flips it and reset clears it.
     */
    private boolean topBottomVisible;
    /**
     * Optional: each use is null-checked, so leaving it unset only skips the notifications.
     */
    private ControlListener controlListener;

    public UUVideoPlayerController(Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's views children of this controller,
        // and they must exist before ButterKnife.bind(this) looks them up by id.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_video_controller, this, true);
        ButterKnife.bind(this);
        this.mCenterStart.setOnClickListener(this);
        this.mBack.setOnClickListener(this);
        this.mFullScreen.setOnClickListener(this);
        this.mRetry.setOnClickListener(this);
        this.mSeek.setOnSeekBarChangeListener(this);
        // With the controller as its own click listener, a tap outside the buttons reaches onClick
        // with view == this, which toggles the controls.
        this.setOnClickListener(this);
    }

    public void setOnControllListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void setImageResource(int resId) {
        this.mImage.setImageResource(resId);
    }

    @Override
    public void setLength(long length) {
        this.mLength.setText(TimeFormatter.formatDuration(length));
    }

    @Override
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        super.setVideoPlayer(videoPlayer);
    }

    @Override
    public final void onPlayStateChanged(int playState) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout. Each numeric state only
        // adjusts views and timers: state 2 just starts progress updates, and values with no case
        // change nothing.
        switch (playState) {
            // State -1 stops progress updates, hides the controls and shows the error panel that
            // holds the retry text.
            case -1: {
                this.stopUpdateProgress();
                this.setTopBottomVisible(false);
                this.mError.setVisibility(0);
                break;
            }
            case 2: {
                this.startUpdateProgress();
                break;
            }
            // State 7 stops updates, hides the controls and brings back the cover image and the
            // center button in its non-activated look.
            case 7: {
                this.stopUpdateProgress();
                this.setTopBottomVisible(false);
                this.mImage.setVisibility(0);
                this.mCenterStart.setActivated(false);
                this.mCenterStart.setVisibility(0);
                break;
            }
            // State 1 removes the cover, error panel, bottom bar, center button and length label,
            // leaving only the loading view.
            case 1: {
                this.mImage.setVisibility(8);
                this.mLoading.setVisibility(0);
                this.mError.setVisibility(8);
                this.mBottom.setVisibility(8);
                this.mCenterStart.setVisibility(8);
                this.mLength.setVisibility(8);
                break;
            }
            // States 3 and 5 activate the center button and start the hide timer, with 5 keeping
            // the loading view shown. States 4 and 6 mirror them with the button not activated and
            // the timer cancelled, so the controls stay up.
            case 3: {
                this.mLoading.setVisibility(8);
                this.mCenterStart.setActivated(true);
                this.startHideTimer();
                break;
            }
            case 4: {
                this.mLoading.setVisibility(8);
                this.mCenterStart.setActivated(false);
                this.cancelHideTimer();
                break;
            }
            case 5: {
                this.mLoading.setVisibility(0);
                this.mCenterStart.setActivated(true);
                this.startHideTimer();
                break;
            }
            // Last case in the switch, so the missing break has no effect.
            case 6: {
                this.mLoading.setVisibility(0);
                this.mCenterStart.setActivated(false);
                this.cancelHideTimer();
            }
        }
    }

    @Override
    public final void onPlayModeChanged(int playMode) {
        // Mode 11 shows back and activates the full-screen button, mode 12 only shows back, and
        // mode 10 hides back and clears the activated look; other values are ignored.
        switch (playMode) {
            case 11: {
                this.mBack.setVisibility(0);
                this.mFullScreen.setActivated(true);
                break;
            }
            case 12: {
                this.mBack.setVisibility(0);
                break;
            }
            case 10: {
                this.mBack.setVisibility(8);
                this.mFullScreen.setActivated(false);
            }
        }
    }

    @Override
    public final void reset() {
        // Returns the controller to its pre-play look. The cleared flag makes the next surface tap
        // show the controls, both seek-bar progress values go to zero, and the cover, center
        // button and length label are shown while the bottom bar, back, loading and error views
        // are gone.
        this.topBottomVisible = false;
        this.stopUpdateProgress();
        this.cancelHideTimer();
        this.mSeek.setProgress(0);
        this.mSeek.setSecondaryProgress(0);
        this.mCenterStart.setActivated(false);
        this.mCenterStart.setVisibility(0);
        this.mImage.setVisibility(0);
        this.mBottom.setVisibility(8);
        this.mFullScreen.setImageResource(R.drawable.ic_video_full_screen);
        this.mLength.setVisibility(0);
        this.mBack.setVisibility(8);
        this.mLoading.setVisibility(8);
        this.mError.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        if (view == this.mCenterStart) {
            // Starting from idle or completed needs a connection; without one a toast is shown and
            // nothing starts.
            if ((this.videoPlayer.isIdle() || this.videoPlayer.isCompleted()) && !NetworkUtils.isNetworkAvailable(this.getContext())) {
                UUToast.display(R.string.network_unavailable_check);
                return;
            }
            // On a mobile network, ask before playing unless the user has already allowed it
            if ((this.videoPlayer.isIdle() || this.videoPlayer.isPaused() || this.videoPlayer.isBufferingPaused() || this.videoPlayer.isCompleted()) && !DualChannelUtils.isMobileDataPlayAllowed() && NetworkUtils.isNetworkAvailable(this.getContext()) && !NetworkUtils.isWifi(this.getContext())) {
                UUAlertDialog dialog = new UUAlertDialog(this.getContext());
                dialog.setMessage(R.string.video_play_4g_tips);
                // Carry on stores the permission, then replays the click through performClick, so
                // playback goes through the state dispatch below once the stored permission lets
                // it past this prompt.
                dialog.setPositiveButton(R.string.carry_on, new ViewClickListener(){

                    @Override
                    public final void onViewClick(View view) {
                        DualChannelUtils.setMobileDataPlayAllowed(true);
                        UUVideoPlayerController.this.mCenterStart.performClick();
                    }
                });
                dialog.setNegativeButton(R.string.cancel, null);
                // Dismissing the dialog without choosing a button stores a refusal.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        DualChannelUtils.setMobileDataPlayAllowed(false);
                    }
                });
                dialog.show();
                return;
            }
            // Dispatch by player state: idle starts, playing or buffering-while-playing pauses,
            // and the paused states and completed use restart. The listener hears onPlay or
            // onPause to match, and a state matching none of these makes the tap do nothing.
            if (this.videoPlayer.isIdle()) {
                this.videoPlayer.start();
                if (this.controlListener != null) {
                    this.controlListener.onPlay();
                }
            } else if (this.videoPlayer.isPlaying() || this.videoPlayer.isBufferingPlaying()) {
                this.videoPlayer.pause();
                if (this.controlListener != null) {
                    this.controlListener.onPause();
                }
            } else if (this.videoPlayer.isPaused() || this.videoPlayer.isBufferingPaused()) {
                this.videoPlayer.restart();
                if (this.controlListener != null) {
                    this.controlListener.onPlay();
                }
            } else if (this.videoPlayer.isCompleted()) {
                this.videoPlayer.restart();
                if (this.controlListener != null) {
                    this.controlListener.onPlay();
                }
            }
        } else if (view == this.mBack) {
            // Back only leaves full screen or the tiny window and does nothing in normal mode;
            // unlike the full-screen button it notifies no listener.
            if (this.videoPlayer.isFullScreen()) {
                this.videoPlayer.exitFullScreen();
            } else if (this.videoPlayer.isTinyWindow()) {
                this.videoPlayer.exitTinyWindow();
            }
        } else {
            if (view == this.mFullScreen) {
                // The full-screen button toggles: normal or tiny window enters full screen and
                // full screen exits. The early return keeps this tap from reaching the retry and
                // surface checks.
                if (this.videoPlayer.isNormal() || this.videoPlayer.isTinyWindow()) {
                    this.videoPlayer.enterFullScreen();
                    if (this.controlListener != null) {
                        this.controlListener.onEnterFullScreen();
                    }
                } else if (this.videoPlayer.isFullScreen()) {
                    this.videoPlayer.exitFullScreen();
                    if (this.controlListener != null) {
                        this.controlListener.onExitFullScreen();
                    }
                }
                return;
            }
            if (view == this.mRetry) {
                // Retry restarts the player without any listener call.
                this.videoPlayer.restart();
            } else if (view == this && (this.videoPlayer.isPlaying() || this.videoPlayer.isPaused() || this.videoPlayer.isBufferingPlaying() || this.videoPlayer.isBufferingPaused())) {
                this.setTopBottomVisible(!this.topBottomVisible);
            }
        }
    }

    /**
     * Shows or hides the bottom bar and center button together. On show, the hide timer starts
     * only when not paused, so paused playback keeps its controls until the next tap; hiding
     * always cancels the timer.
     */
    private void setTopBottomVisible(boolean visible) {
        this.mBottom.setVisibility(visible ? 0 : 8);
        this.mCenterStart.setVisibility(visible ? 0 : 8);
        this.topBottomVisible = visible;
        if (visible) {
            if (!this.videoPlayer.isPaused() && !this.videoPlayer.isBufferingPaused()) {
                this.startHideTimer();
            }
        } else {
            this.cancelHideTimer();
        }
    }

    // Hides the controls after 8 seconds
    private void startHideTimer() {
        // Cancelling first makes each call restart the full countdown. For example, a seek 5
        // seconds into a countdown moves hiding to 8 seconds after the seek.
        this.cancelHideTimer();
        if (this.hideTimer == null) {
            // The interval equals the total, so onTick has nothing to do and only onFinish
            // matters.
            this.hideTimer = new CountDownTimer(8000L, 8000L){

                @Override
                public final void onFinish() {
                    UUVideoPlayerController.this.setTopBottomVisible(false);
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                }
            };
        }
        this.hideTimer.start();
    }

    /**
     * Does nothing when no timer has been created yet, so reset and state changes can call it at
     * any point.
     */
    private void cancelHideTimer() {
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Only notifies the listener. The seek itself happens on release in onStopTrackingTouch, and
     * onProgressChanged ignores dragging.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.controlListener != null) {
            this.controlListener.onStartSeek();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is restarted before the seek, so releasing the bar also resumes
        // playback.
        if (this.videoPlayer.isBufferingPaused() || this.videoPlayer.isPaused()) {
            this.videoPlayer.restart();
        }
        // Treats progress as a percent of duration: 90000 ms at progress 50 gives 90000 * 50 /
        // 100.0 = 45000 ms, and the int cast drops any fraction.
        int position = (int)(this.videoPlayer.getDuration() * seekBar.getProgress() / 100.0f);
        this.videoPlayer.seekTo(position);
        // After the seek, the controls stay visible for another full countdown.
        this.startHideTimer();
    }

    @Override
    protected final void updateProgress() {
        long position = this.videoPlayer.getCurrentPosition();
        long duration = this.videoPlayer.getDuration();
        int bufferPercentage = this.videoPlayer.getBufferPercentage();
        this.mSeek.setSecondaryProgress(bufferPercentage);
        this.mSeek.setProgress((int)(position * 100.0f / duration));
        this.mPosition.setText(TimeFormatter.formatDuration(position));
        this.mDuration.setText(TimeFormatter.formatDuration(duration));
    }

    @Override
    protected final void updateSeekPosition(long duration, int progress) {
        this.mChangePositon.setVisibility(0);
        long position = (long)(duration * progress / 100.0f);
        this.mChangePositionCurrent.setText(TimeFormatter.formatDuration(position));
        this.mChangePositionProgress.setProgress(progress);
        this.mSeek.setProgress(progress);
        this.mPosition.setText(TimeFormatter.formatDuration(position));
    }

    @Override
    protected final void hideSeekPosition() {
        this.mChangePositon.setVisibility(8);
    }

    @Override
    protected final void showVolumeChange(int progress) {
        this.mChangeVolume.setVisibility(0);
        this.mChangeVolumeProgress.setProgress(progress);
    }

    @Override
    protected final void hideVolumeChange() {
        this.mChangeVolume.setVisibility(8);
    }

    @Override
    protected final void showBrightnessChange(int progress) {
        this.mChangeBrightness.setVisibility(0);
        this.mChangeBrightnessProgress.setProgress(progress);
    }

    @Override
    protected final void hideBrightnessChange() {
        this.mChangeBrightness.setVisibility(8);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (!visible && (this.videoPlayer.isPlaying() || this.videoPlayer.isBufferingPlaying())) {
            this.videoPlayer.pause();
        } else if (visible && !NetworkUtils.isWifi(this.getContext()) && !DualChannelUtils.isMobileDataPlayAllowed()) {
            this.videoPlayer.pause();
        }
    }

    /**
     * Fired from onClick and onStartTrackingTouch. onPlay covers both a fresh start and a restart,
     * and leaving full screen through the back button raises no onExitFullScreen.
     */
    public static interface ControlListener {
        public void onPlay();

        public void onPause();

        public void onExitFullScreen();

        public void onEnterFullScreen();

        public void onStartSeek();
    }
}
