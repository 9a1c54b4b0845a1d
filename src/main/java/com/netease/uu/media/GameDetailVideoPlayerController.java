/*
 * Full overlay controls for a game-detail video: a bottom bar with time text and full-screen
 * button, a back button, a sound toggle, loading and error panels, and panels for brightness,
 * volume and seek preview driven by the base class's gesture hooks. Player states and screen modes
 * arrive as numeric codes, taps go through one click handler, and drags on mSeek arrive through
 * the SeekBar callbacks. All of these call mVideoPlayer and report to an optional
 * GameDetailControlListener. The two seek bars get the same progress: mSeek takes user drags, and
 * mSeekBottom is the thin bar shown while the controls are hidden. A shared 8-second countdown
 * hides the controls and brings the thin bar and the sound button back.
 */
package com.netease.uu.media;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.ConnectivityUtils;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.widget.UUToast;

public class GameDetailVideoPlayerController extends BaseVideoController implements SeekBar.OnSeekBarChangeListener {

    /**
     * onStart covers both a first start and a restart after an error. onSeekStart fires when a
     * drag on mSeek begins.
     */
    public interface GameDetailControlListener {
        void onStart();
        void onPause();
        void onResumeClicked();
        void onExitFullScreen();
        void onEnterFullScreen();
        void onSeekStart();
    }

    private GameDetailControlListener controlListener;

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.bottom)
    LinearLayout mBottom;
    @BindView(R.id.full_screen)
    ImageView mFullScreen;
    @BindView(R.id.loading)
    LinearLayout mLoading;
    @BindView(R.id.retry)
    TextView mRetry;
    @BindView(R.id.error)
    LinearLayout mError;
    @BindView(R.id.change_position)
    LinearLayout mChangePosition;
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
    @BindView(R.id.sound_control)
    ImageView mSoundControl;
    @BindView(R.id.seek)
    SeekBar mSeek;
    @BindView(R.id.seek_bottom)
    SeekBar mSeekBottom;
    @BindView(R.id.center_start)
    ImageView mCenterStart;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.length)
    TextView mLength;
    @BindView(R.id.position)
    TextView mPosition;
    @BindView(R.id.duration)
    TextView mDuration;

    /**
     * Created on first use, then cancelled and started again instead of being replaced.
     */
    private CountDownTimer mCountDownTimer;
    private boolean controlsVisible;
    /**
     * Zero means updateBottomMargin leaves the bar's layout params alone.
     */
    private int bottomMargin = 0;
    private boolean showSoundControl = true;
    /**
     * Used at the first playing state and then cleared, so only the first playback starts muted.
     */
    private boolean startMuted;

    public GameDetailVideoPlayerController(Context context) {
        this(context, false);
    }

    public GameDetailVideoPlayerController(Context context, boolean startMuted) {
        super(context);
        initViews();
        // Set after initViews, which does not read it.
        this.startMuted = startMuted;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_detail_video_controller, this, true);
        ButterKnife.bind(this);

        mCenterStart.setOnClickListener(clickListener);
        mBack.setOnClickListener(clickListener);
        mFullScreen.setOnClickListener(clickListener);
        mRetry.setOnClickListener(clickListener);
        mSoundControl.setOnClickListener(clickListener);
        setOnClickListener(clickListener);

        mSeek.setOnSeekBarChangeListener(this);
        initController();
        // Registers the sound button, back button and bottom bar with the base class through
        // addControlView.
        addControlView(mSoundControl);
        addControlView(mBack);
        addControlView(mBottom);
    }

    /**
     * Full screen sets the bar's bottom margin to 0 and other modes use the configured value. For
     * example, after setBottomMargin(48) the bar sits 48 px up in normal mode and 0 px up in full
     * screen.
     */
    private void updateBottomMargin() {
        // Returning early keeps whatever margin the layout file set.
        if (bottomMargin == 0) return;
        // The cast requires mBottom's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)mBottom.getLayoutParams();
        if(mVideoPlayer!=null&&mVideoPlayer.isFullScreen()) {
            layoutParams.bottomMargin=0;
        }else
            layoutParams.bottomMargin=bottomMargin;
        mBottom.setLayoutParams(layoutParams);

    }

    /**
     * Returns this so setup calls can be chained.
     */
    public GameDetailVideoPlayerController setCenterStartImage(int resId) {
        mCenterStart.setImageResource(resId);
        return this;
    }

    /**
     * Takes effect at the next updateBottomMargin, which runs on each state change and each toggle
     * of the full-screen button.
     */
    public GameDetailVideoPlayerController setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    /**
     * Restarting after cancel counts 8000 ms from the latest call. The tick interval equals the
     * total, so only onFinish does any work.
     */
    private void startHideTimer() {
        cancelHideTimer();
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The controls hide, and the thin bar and the sound button (when
                    // setShowSoundControl allows it) take their place.
                    setTopBottomVisible(false);
                    if (showSoundControl) {
                        mSoundControl.setVisibility(View.VISIBLE);
                    }
                    mSeekBottom.setVisibility(View.VISIBLE);
                }
            };
        }
        mCountDownTimer.start();
    }

    /**
     * Shows or hides both the bottom bar and the center button. Showing starts the countdown
     * unless the player is paused, and hiding cancels it.
     */
    private void setTopBottomVisible(boolean visible) {
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        mCenterStart.setVisibility(visible ? VISIBLE : GONE);
        controlsVisible = visible;
        if (visible) {
            if (!mVideoPlayer.isPaused() &&
                    !mVideoPlayer.isBufferingPaused()) {
                startHideTimer();
            }
        } else {
            cancelHideTimer();
        }
    }

    private void cancelHideTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public ImageView getImageView() {
        return mImage;
    }

    private OnClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {

            if (v == mCenterStart) {
                // Without a network, starting from idle or error only shows a toast.
                if ((mVideoPlayer.isIdle() || mVideoPlayer.isError()) && !ConnectivityUtils.isNetworkAvailable(getContext())) {
                    UUToast.display(R.string.network_unavailable_check);
                    return;
                }
                // If isClickIntercepted returns true, the click stops before any player call.
                if (isClickIntercepted(mCenterStart)) return;

                // Idle starts, playing pauses, paused resumes and error restarts, and each reports
                // to the listener.
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.start();
                    if (controlListener != null) controlListener.onStart();
                } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                    if (controlListener != null) controlListener.onPause();
                } else if (mVideoPlayer.isPaused() ||
                        mVideoPlayer.isBufferingPaused()) {
                    mVideoPlayer.restart();
                    if (controlListener != null) controlListener.onResumeClicked();
                } else if (mVideoPlayer.isError()) {
                    mVideoPlayer.restart();
                    if (controlListener != null) controlListener.onStart();
                }
            } else if (v == mBack) {
                // Back leaves full screen first and otherwise leaves the tiny window. In normal
                // mode it does nothing.
                if (mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                } else if (mVideoPlayer.isTinyWindow()) {
                    mVideoPlayer.exitTinyWindow();
                }
            } else if (v == mFullScreen) {
                // In full screen the button exits, and from normal or tiny window it enters full
                // screen. updateBottomMargin then reads the player's mode after the switch.
                if (!mVideoPlayer.isNormal() && !mVideoPlayer.isTinyWindow()) {
                    if (mVideoPlayer.isFullScreen()) {
                        mVideoPlayer.exitFullScreen();
                        if (controlListener != null) controlListener.onExitFullScreen();
                        updateBottomMargin();
                    }
                } else {
                    mVideoPlayer.enterFullScreen();
                    if (controlListener != null) controlListener.onEnterFullScreen();
                    updateBottomMargin();
                }
            } else if (v == mRetry) {
                mVideoPlayer.restart();
            } else if (v == mSoundControl) {
                // Sound toggles from this button are not reported to the listener.
                if (mVideoPlayer.isMuted()) {
                    unmute();
                } else {
                    mute();
                }
            }
        }
    };

    public void mute() {
        mVideoPlayer.mute();
        mSoundControl.setImageResource(R.drawable.btn_sound_off);
    }

    public void unmute() {
        mVideoPlayer.unmute();
        mSoundControl.setImageResource(R.drawable.btn_sound_on);
    }

    @Override
    public void onActiveChanged(boolean active) {
        // Same rule as the list controller: leaving pauses active playback, and becoming active
        // only pauses when off Wi-Fi with mobile auto-play disabled.
        if (!active) {
            if (mVideoPlayer.isPlaying()
                    || mVideoPlayer.isBufferingPlaying()) mVideoPlayer.pause();
        } else {
            if (!NetworkUtils.isWifiConnected() && !AppPrefs.isMobileAutoPlayEnabled()) {
                mVideoPlayer.pause();
            }
        }
    }

    @Override
    public void onScreenModeChanged(int screenMode) {
        // Codes 10, 11 and 12 are normal, full screen and tiny window. Back shows outside normal
        // mode, and the full-screen button is activated only in full screen; tiny window leaves it
        // as it was.
        switch (screenMode) {
            case 10: // normal
                mBack.setVisibility(GONE);
                mFullScreen.setActivated(false);
                break;
            case 11: // full screen
                mBack.setVisibility(VISIBLE);
                mFullScreen.setActivated(true);
                break;
            case 12: // tiny window
                mBack.setVisibility(VISIBLE);

                break;
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Runs on every state so that a mode change made elsewhere, such as through the back
        // button, is picked up at the next state.
        updateBottomMargin();
        switch (playState) {
            case -1: // error
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                // On error, the thin bar and the sound button hide too, leaving the error panel.
                mSoundControl.setVisibility(GONE);
                mSeekBottom.setVisibility(GONE);
                mError.setVisibility(VISIBLE);
                break;
            case 0: // idle
                // Idle changes nothing here; restoring the overlay is left to reset.
                break;
            case 1: // preparing
                // Preparing hides everything except the loading panel.
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(VISIBLE);
                mError.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mLength.setVisibility(View.GONE);
                mSoundControl.setVisibility(View.GONE);
                mSeekBottom.setVisibility(View.GONE);
                break;
            case 2: // prepared
                // Progress updates start at prepared, not at playing. Only error and completed
                // cancel them here, so the bars keep refreshing while paused or buffering.
                startUpdateProgressTimer();
                break;
            case 3: // playing
                mLoading.setVisibility(View.GONE);
                if (showSoundControl) {
                    mSoundControl.setVisibility(View.VISIBLE);
                }
                mSeekBottom.setVisibility(View.VISIBLE);
                mCenterStart.setActivated(true);
                // Starts the countdown even when the controls are already hidden; onFinish then
                // simply hides them again.
                startHideTimer();

                if (startMuted) {
                    mute();
                    startMuted = false;
                }
                break;
            case 4: // paused
                mLoading.setVisibility(View.GONE);
                mCenterStart.setActivated(false);
                // With the countdown cancelled, paused controls stay as they are.
                cancelHideTimer();
                break;
            case 5: // buffering while playing
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setActivated(true);
                startHideTimer();
                break;
            case 6: // buffering while paused
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setActivated(false);
                cancelHideTimer();
                break;
            case 7: // completed
                // Completion brings back the cover image and a shown, non-activated center button.
                // The progress values stay where playback ended.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(View.VISIBLE);

                mSoundControl.setVisibility(View.GONE);
                mSeekBottom.setVisibility(View.GONE);
                mCenterStart.setActivated(false);
                mCenterStart.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void reset() {
        // Returns both bars to zero, cancels both timers and restores the pre-play look with the
        // length label shown and the back button hidden.
        controlsVisible = false;
        cancelUpdateProgressTimer();
        cancelHideTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mSeekBottom.setProgress(0);
        mSeekBottom.setSecondaryProgress(0);
        mCenterStart.setActivated(false);
        mCenterStart.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
        mBottom.setVisibility(View.GONE);
        // Restores the default full-screen drawable in case it was changed.
        mFullScreen.setImageResource(R.drawable.ic_video_full_screen);
        mLength.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);

        mSoundControl.setVisibility(View.GONE);
        mSeekBottom.setVisibility(View.GONE);
    }

    /**
     * The base class's gesture callbacks: each show method makes its panel visible and sets its
     * ProgressBar, and each hide method removes it with GONE.
     */
    @Override
    protected void showBrightnessChange(int newBrightness) {
        mChangeBrightness.setVisibility(View.VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightness);
    }

    @Override
    protected void showVolumeChange(int newVolume) {
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolume);
    }

    @Override
    protected void hideBrightnessChange() {
        mChangeBrightness.setVisibility(View.GONE);
    }

    @Override
    protected void hideVolumeChange() {
        mChangeVolume.setVisibility(View.GONE);
    }

    @Override
    public void setLength(long length) {
        // Shows the video's length on the pre-play overlay. The preparing state hides it.
        mLength.setText(DateFormatter.formatDuration(length));
    }

    @Override
    protected void updateProgress() {
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        int bufferPercentage = mVideoPlayer.getBufferPercentage();
        // The buffer percentage goes straight into both bars' secondary progress.
        mSeek.setSecondaryProgress(bufferPercentage);
        mSeekBottom.setSecondaryProgress(bufferPercentage);
        // Multiplying as float first keeps the fraction, so 45000 of 180000 ms gives (int) 25.0 =
        // 25. Integer division would give 0 for any position short of the end.
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mSeekBottom.setProgress(progress);
        mPosition.setText(DateFormatter.formatDuration(position));
        mDuration.setText(DateFormatter.formatDuration(duration));
    }

    @Override
    protected void onChangePosition(long duration, int newPositionProgress) {
        mChangePosition.setVisibility(View.VISIBLE);
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(DateFormatter.formatDuration(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        mSeek.setProgress(newPositionProgress);
        mSeekBottom.setProgress(newPositionProgress);
        mPosition.setText(DateFormatter.formatDuration(newPosition));
    }

    @Override
    protected void hidePositionChange() {
        mChangePosition.setVisibility(View.GONE);
    }

    @Override
    protected void onScreenTapped() {
        super.onScreenTapped();
        if (mVideoPlayer.isPlaying() ||
                mVideoPlayer.isPaused() ||
                mVideoPlayer.isBufferingPlaying() ||
                mVideoPlayer.isBufferingPaused()) {
            setTopBottomVisible(!controlsVisible);
            if (showSoundControl) {
                mSoundControl.setVisibility(controlsVisible ? GONE : VISIBLE);
            }
            mSeekBottom.setVisibility(controlsVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Lets the host react before the drag changes anything.
        if (controlListener != null) controlListener.onSeekStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player resumes before the seek, so releasing the bar always continues playback.
        if (mVideoPlayer.isBufferingPaused() ||
                mVideoPlayer.isPaused()) {
            mVideoPlayer.restart();
        }

        long duration = mVideoPlayer.getDuration();
        // Converts the bar's percent to milliseconds, so 60 of 200000 ms seeks to 120000.
        int newPosition = (int) (duration * seekBar.getProgress() / 100f);
        mVideoPlayer.seekTo(newPosition);
        // Restarts the countdown so the controls stay up for 8 s after the drag ends.
        startHideTimer();
    }

    @Override
    public void setImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    public void setOnControlListener(GameDetailControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void setVideoPlayer(VideoPlayer mediaPlayer) {
        // Delegates unchanged to the base class.
        super.setVideoPlayer(mediaPlayer);
    }

    /**
     * false hides the button at once and blocks the later shows from the playing state, the
     * countdown and taps. true shows nothing until one of those paths runs.
     */
    public void setShowSoundControl(boolean display) {
        showSoundControl = display;
        if (!showSoundControl) {
            mSoundControl.setVisibility(GONE);
        }
    }
}
