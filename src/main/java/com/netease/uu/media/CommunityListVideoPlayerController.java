/*
 * Overlay controls for a video shown inside a list. The controller inflates its layout, binds the
 * child views and turns the player's numeric state codes into changes to visibility, progress and
 * sound. Clicks on the center button, retry, sound toggle and the controller's own area all go
 * through one click handler, which drives mVideoPlayer (held by the base class) and then reports
 * to an optional CommunityControlListener. The controlsVisible flag and hideRunnable are shared by
 * setTopBottomVisible, the click handler and the playing and paused states, so controls shown
 * during playback hide themselves four seconds later.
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

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.widget.ProgressView;
import com.netease.uu.widget.UUToast;

public class CommunityListVideoPlayerController extends BaseVideoController {

    /**
     * The host's callbacks. onStart, onPause and onCompleted come from state changes, and
     * onMuteChanged and the *Clicked methods come from button clicks. onControlsVisibilityChanged
     * fires on every call to setTopBottomVisible.
     */
    public interface CommunityControlListener {
        void onStart();
        void onPause();
        void onPauseClicked();
        void onPlayClicked();
        void onCompleted();
        void onControlsVisibilityChanged(boolean visible);
        void onMuteChanged(boolean muted);
        void onResumeClicked();
    }

    /**
     * ButterKnife.bind in initViews fills these fields, so they are null until the constructor has
     * run it.
     */
    @BindView(R.id.center_start)
    ImageView mCenterStart;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.position)
    TextView mPosition;
    @BindView(R.id.progress)
    ProgressView mProgressView;
    @BindView(R.id.loading)
    View mLoading;
    @BindView(R.id.error)
    LinearLayout mError;
    @BindView(R.id.retry)
    TextView mRetry;
    @BindView(R.id.sound_control)
    ImageView mSoundControl;

    /**
     * Tracks whether the tap-toggled center button is showing. reset clears it without calling
     * onControlsVisibilityChanged.
     */
    private boolean controlsVisible;
    /**
     * Each postDelayed of this runnable comes right after a removeCallbacks of it, so no more than
     * one hide is ever pending.
     */
    private Runnable hideRunnable = () -> setTopBottomVisible(false);

    private CommunityControlListener controlListener;

    public CommunityListVideoPlayerController(Context context) {
        super(context);
        // Inflation and binding must happen here, before any listener or state callback can reach
        // the bound views.
        initViews();
    }

    /**
     * Toggles only the center start button, records the flag and informs the listener. When it
     * shows the button during playback it re-arms the hide, so a tap at 0 s hides the button again
     * at 4 s unless another tap or state change comes first.
     */
    private void setTopBottomVisible(boolean visible) {
        mCenterStart.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        controlsVisible = visible;
        if (controlListener != null) {
            controlListener.onControlsVisibilityChanged(visible);
        }
        // The check reads the flag just set, so only a show arms the hide. A show while paused
        // stays up.
        if (controlsVisible && mVideoPlayer.isPlaying()) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 4000);
        }
    }

    private void initViews() {
        // Attaching to this view puts the layout's children directly inside the controller, which
        // is the tree ButterKnife.bind searches next.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_community_list_video_controller, this, true);
        ButterKnife.bind(this);

        mCenterStart.setOnClickListener(clickListener);
        mRetry.setOnClickListener(clickListener);
        mSoundControl.setOnClickListener(clickListener);
        // Taps on the controller itself reach the same handler and are told apart from the buttons
        // by identity.
        setOnClickListener(clickListener);
    }

    /**
     * Does not call onMuteChanged, so the listener hears about mute changes only from the sound
     * button.
     */
    public void mute() {
        mVideoPlayer.mute();
        mSoundControl.setImageResource(R.drawable.btn_sound_off);
    }

    public void unmute() {
        mVideoPlayer.unmute();
        mSoundControl.setImageResource(R.drawable.btn_sound_on);
    }

    /**
     * Dispatches by comparing v against each bound view in turn.
     */
    private SafeClickListener clickListener = new SafeClickListener() {

        @Override
        protected void onViewClick(View v) {
            if (v == mCenterStart) {
                // Starting from idle or error needs a connection. Without one the user gets a
                // toast and the player is not touched, while pausing or resuming a loaded stream
                // still works offline.
                if ((mVideoPlayer.isIdle() || mVideoPlayer.isError()) && !NetworkUtils.isNetworkAvailable(getContext())) {
                    UUToast.display(R.string.network_unavailable_check);
                    return;
                }
                // If shouldInterceptClick returns true, the click stops here before any player
                // call.
                if (shouldInterceptClick(mCenterStart)) return;

                // Idle starts, playing or buffering pauses, paused resumes through restart, and
                // error restarts. The error path reports onPlayClicked rather than
                // onResumeClicked.
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.start();
                    if (controlListener != null) controlListener.onPlayClicked();
                } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                    if (controlListener != null) controlListener.onPauseClicked();
                } else if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                    mVideoPlayer.restart();
                    if (controlListener != null) controlListener.onResumeClicked();
                } else if (mVideoPlayer.isError()) {
                    mVideoPlayer.restart();
                    if (controlListener != null) controlListener.onPlayClicked();
                }
            } else if (v == mRetry) {
                // Retry restarts directly, with no network check and no listener call.
                mVideoPlayer.restart();
            } else if (v == CommunityListVideoPlayerController.this) {
                // The tap toggles the controls only once media is loaded. The outer listener
                // receives every tap, whatever the state.
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPlaying() || mVideoPlayer.isBufferingPaused()) {
                    setTopBottomVisible(!controlsVisible);
                }
                if (outerClickListener != null) {
                    outerClickListener.onClick(v);
                }
            } else if (v == mSoundControl) {
                // Flips the sound state from the player's current state and reports the new state
                // to the listener.
                if (mVideoPlayer.isMuted()) {
                    unmute();
                    if (controlListener != null) controlListener.onMuteChanged(false);
                } else {
                    mute();
                    if (controlListener != null) controlListener.onMuteChanged(true);
                }
            }
        }
    };

    /**
     * Becoming inactive pauses only a stream that is actively playing. The active branch never
     * starts playback; it pauses when the device is not on Wi-Fi and mobile auto-play is off.
     */
    public void onActiveChanged(boolean active) {
        if (!active) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) mVideoPlayer.pause();
        } else {
            if (!NetworkUtils.isWifiConnected() && !AppPrefs.isMobileAutoPlayEnabled()) {
                mVideoPlayer.pause();
            }
        }
    }

    /**
     * This list controller ignores screen-mode changes.
     */
    public void onScreenModeChanged(int screenMode) {

    }

    /** The player's state reaches this controller's onPlayStateChanged. */
    @Override
    public void onPlayerStateChanged(int playerState) {
        onPlayStateChanged(playerState);
    }

    /**
     * Codes run from -1 to 7, as the case labels mark. Any other code matches no case and changes
     * nothing.
     */
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case -1: // error
                cancelUpdateProgressTimer();
                // Stops progress updates and hides the center button, so the error panel is what
                // stays on screen.
                setTopBottomVisible(false);
                mError.setVisibility(VISIBLE);
                break;
            case 0: // idle
                // Drops any pending hide before reset so it cannot fire against the reset overlay.
                removeCallbacks(hideRunnable);
                reset();
                break;
            case 1: // preparing
                cancelUpdateProgressTimer();
                mLoading.setVisibility(View.VISIBLE);
                mError.setVisibility(View.INVISIBLE);
                // Brings back the progress, position and sound views that reset made invisible.
                mProgressView.setVisibility(VISIBLE);
                mPosition.setVisibility(VISIBLE);
                mSoundControl.setVisibility(VISIBLE);
                mCenterStart.setVisibility(View.INVISIBLE);
                break;
            case 2: // prepared
                cancelUpdateProgressTimer();
                break;
            case 3: // playing
                startUpdateProgressTimer();
                mLoading.setVisibility(View.INVISIBLE);
                mImage.setVisibility(View.INVISIBLE);
                // The activated state marks the button as playing; the paused state and reset
                // clear it.
                mCenterStart.setActivated(true);
                // Re-arms the hide only when the controls were already showing. For example,
                // resuming from paused leaves them visible and hides them 4 s later.
                if (controlsVisible) {
                    removeCallbacks(hideRunnable);
                    postDelayed(hideRunnable, 4000);
                }
                if (controlListener != null) controlListener.onStart();
                // Mutes every time state 3 arrives, including a resume after a manual unmute, and
                // does not call onMuteChanged.
                mute();

                break;
            case 4: // paused
                cancelUpdateProgressTimer();
                removeCallbacks(hideRunnable);
                // The hide is removed first, and setTopBottomVisible does not re-arm it because
                // the player is no longer playing, so paused controls stay visible.
                setTopBottomVisible(true);
                mLoading.setVisibility(View.INVISIBLE);
                mCenterStart.setVisibility(View.VISIBLE);
                mCenterStart.setActivated(false);
                if (controlListener != null) controlListener.onPause();
                break;
            case 5: // buffering while playing
                // Progress updates stop while buffering and start again when state 3 arrives.
                cancelUpdateProgressTimer();
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setActivated(true);
                break;
            case 6: // buffering while paused
                cancelUpdateProgressTimer();
                mLoading.setVisibility(VISIBLE);
                mCenterStart.setActivated(false);
                break;
            case 7: // completed
                cancelUpdateProgressTimer();
                // Hides the controls and returns the overlay to its pre-play look before telling
                // the listener playback ended.
                setTopBottomVisible(false);
                reset();
                if (controlListener != null) controlListener.onCompleted();
                break;
        }
    }

    @Override
    public void reset() {
        // Restores the pre-play look: cover image and center button shown, progress at zero,
        // everything else invisible. reset does not remove hideRunnable itself.
        controlsVisible = false;
        cancelUpdateProgressTimer();
        mProgressView.setProgress(0);
        mCenterStart.setActivated(false);
        mCenterStart.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mError.setVisibility(View.INVISIBLE);
        mPosition.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the view's layout space, unlike the GONE used by setDisplaySoundControl.
        mSoundControl.setVisibility(INVISIBLE);
    }

    /**
     * The brightness and volume feedback hooks are empty, so this controller draws no overlay for
     * those gestures.
     */
    protected void showBrightnessChange(int newBrightness) {

    }

    /**
     * newPositionProgress is a percent. With 25 and a duration of 200000 ms, the bar gets 0.25 and
     * the text shows 50000 ms.
     */
    protected void onChangePosition(long duration, int newPositionProgress) {
        mProgressView.setProgress(newPositionProgress / 100f);
        mPosition.setText(DateFormatter.formatDuration((long) (duration * newPositionProgress / 100f)));
    }

    /**
     * The preparing state sets the sound button back to VISIBLE, so hiding it here lasts only
     * until the next load.
     */
    public void setDisplaySoundControl(boolean needSound) {
        mSoundControl.setVisibility(needSound ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    /**
     * This controller does not display the length.
     */
    @Override
    public void setLength(long length) {

    }

    public void setOnControlListener(CommunityControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public ImageView getImageView() {
        return mImage;
    }

    /**
     * Receives every tap on the controller's own area after the internal toggle runs.
     */
    private SafeClickListener outerClickListener;

    public void setOuterClickListener(SafeClickListener clickListener) {
        this.outerClickListener = clickListener;
    }

    protected void showVolumeChange(int newVolume) {

    }

    protected void hidePositionChange() {

    }

    @Override
    protected void updateProgress() {
        // The bar shows the played fraction and the text shows the time remaining. At 30000 of
        // 120000 ms, the bar is 0.25 and the text formats 90000 ms.
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();

        mProgressView.setProgress(position / (float) duration);
        mPosition.setText(DateFormatter.formatDuration(duration - position));
    }

    protected void hideBrightnessChange() {

    }

    protected void hideVolumeChange() {

    }
}
