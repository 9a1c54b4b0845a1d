/*
 * Drives the overlay controls of a card video. It inflates the control layout, binds its child
 * views, and routes taps on the centre button, retry text, sound button and the controller itself
 * through one click listener to the shared video player. Player state changes arrive in
 * onPlayStateChanged, which shows or hides the loading spinner, error panel, cover image and
 * centre button, and starts or stops the base class's progress timer. The overlay (position text,
 * progress bar and centre button) is toggled by taps and, while playing, hidden again 4000 ms
 * later through one reusable runnable. Whatever listener is set is cast to CardControlListener,
 * and its holder's title and summary are shown and hidden together with the controls.
 */
package com.netease.uu.media.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.netease.uu.utils.TimeFormatter;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.model.log.hardcore.ClickHardCoreCardVideoLog;
import com.netease.uu.widget.ProgressView;
import com.netease.uu.widget.UUToast;

import ei.AppConfig;
import com.netease.uu.utils.AppPrefs;

import java.util.Objects;

import analytics.Analytics;

import binding.ControlViews;

import com.netease.ps.framework.utils.NetworkHelper;

import com.netease.ps.framework.listener.ViewClickListener;

import hardcore.HardCoreCard;
import hardcore.HardCoreCard.Holder.CardControlListener;

public class HardCoreVideoPlayerController extends VideoPlayerController {
    /**
     * Tracks whether the position text, progress bar and centre button are currently shown; a tap
     * on the controller flips it through applyTopBottomVisible.
     */
    public boolean topBottomVisible;
    public ControlViews views;
    public OnControlListener onControlListener;

    /**
     * Kept in a field so removeCallbacks can cancel this same instance before a new delayed hide
     * is posted, which leaves at most one pending hide.
     */
    public Runnable hideTopBottomRunnable = () -> hideTopBottom(this);

    /**
     * Has no methods. Every use in this class casts the listener to CardControlListener, so any
     * other implementation set here fails with ClassCastException as soon as a control fires.
     */
    public interface OnControlListener {}

    /**
     * One listener is shared by all clickable children and by the controller itself; it dispatches
     * on which view was clicked.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // For the centre button, an idle or completed player with no network only shows a
            // toast. Otherwise showMobileDataDialog may intercept the click; when it shows a
            // dialog nothing else happens here, because the dialog's confirm button replays this
            // click.
            if (view == (ImageView) HardCoreVideoPlayerController.this.views.centerStart) {
                if ((((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isIdle() || ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isCompleted()) && !NetworkHelper.isNetworkAvailable(HardCoreVideoPlayerController.this.getContext())) {
                    UUToast.display((int) R.string.network_unavailable_check);
                } else if (!HardCoreVideoPlayerController.this.showMobileDataDialog((ImageView) HardCoreVideoPlayerController.this.views.centerStart)) {
                    // Each branch picks the action from the current player state, so the same
                    // button starts, pauses, resumes or replays.
                    if (((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isIdle()) {
                        ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).start();
                        if (HardCoreVideoPlayerController.this.onControlListener != null) {
                            ((CardControlListener) HardCoreVideoPlayerController.this.onControlListener).onPlayStart();
                        }
                    } else if (((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isPlaying() || ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isBufferingPlaying()) {
                        ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).pause();
                        // Pausing only logs a "stop" click. The source is "detail" when the card's
                        // inDetail flag is set and "discover" otherwise.
                        if (HardCoreVideoPlayerController.this.onControlListener != null) {
                            CardControlListener cardControlListener = (CardControlListener) HardCoreVideoPlayerController.this.onControlListener;
                            Objects.requireNonNull(cardControlListener);
                            HardCoreCard hardCoreCard = cardControlListener.holder.card;
                            Analytics.Holder.INSTANCE.log(new ClickHardCoreCardVideoLog(cardControlListener.hardCore, hardCoreCard.gameId, "stop", !hardCoreCard.inDetail ? "discover" : "detail"));
                        }
                    } else if (((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isPaused() || ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isBufferingPaused()) {
                        ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).restart();
                        // Resuming hides the card's title and summary right away (4 is INVISIBLE)
                        // and logs a "continue" click with the same source rule.
                        if (HardCoreVideoPlayerController.this.onControlListener != null) {
                            CardControlListener cardControlListener = (CardControlListener) HardCoreVideoPlayerController.this.onControlListener;
                            cardControlListener.holder.binding.title.setVisibility(4);
                            cardControlListener.holder.binding.summary.setVisibility(4);
                            HardCoreCard hardCoreCard = cardControlListener.holder.card;
                            Analytics.Holder.INSTANCE.log(new ClickHardCoreCardVideoLog(cardControlListener.hardCore, hardCoreCard.gameId, "continue", !hardCoreCard.inDetail ? "discover" : "detail"));
                        }
                    } else if (((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isCompleted()) {
                        ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).restart();
                        // Replaying a completed video is reported through onPlayStart, the same as
                        // a fresh start from idle.
                        if (HardCoreVideoPlayerController.this.onControlListener != null) {
                            ((CardControlListener) HardCoreVideoPlayerController.this.onControlListener).onPlayStart();
                        }
                    }
                }
            } else if (view == HardCoreVideoPlayerController.this.views.retry) {
                ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).restart();
            } else if (view == HardCoreVideoPlayerController.this) {
                // Tapping the video area toggles the overlay only while the player is playing,
                // paused or buffering; in any other state the tap does nothing.
                if (((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isPlaying() || ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isPaused() || ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isBufferingPlaying() || ((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).isBufferingPaused()) {
                    HardCoreVideoPlayerController hardCoreVideoPlayerController = HardCoreVideoPlayerController.this;
                    HardCoreVideoPlayerController.applyTopBottomVisible(hardCoreVideoPlayerController, !hardCoreVideoPlayerController.topBottomVisible);
                }
            } else if (view == (ImageView) HardCoreVideoPlayerController.this.views.soundControl) {
                // The player's soundEnabled flag decides the direction of the toggle. The listener
                // is told the new setting after the player has been switched.
                if (((VideoPlayer) HardCoreVideoPlayerController.this.videoPlayer).soundEnabled) {
                    HardCoreVideoPlayerController.this.disableSound();
                    if (HardCoreVideoPlayerController.this.onControlListener != null) {
                        ((CardControlListener) HardCoreVideoPlayerController.this.onControlListener).onSoundToggle(false);
                    }
                } else {
                    HardCoreVideoPlayerController.this.enableSound();
                    if (HardCoreVideoPlayerController.this.onControlListener != null) {
                        ((CardControlListener) HardCoreVideoPlayerController.this.onControlListener).onSoundToggle(true);
                    }
                }
            }
        }
    };

    public HardCoreVideoPlayerController(Context context) {
        super(context);
        // Inflates without attaching (attachToRoot false) and then adds the root explicitly, so
        // the layout root becomes a child of this controller.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_hardcore_video_controller, this, false);
        addView(inflate);
        // Bind the child views; report the first one that is missing
        int missingId = R.id.center_start;
        ImageView centerStart = (ImageView) ViewBindings.findChildViewById(inflate, R.id.center_start);
        // missingId is advanced just before each lookup, so a null result leaves the id of that
        // view. For example, a layout without R.id.loading ends with missingId set to
        // R.id.loading.
        if (centerStart != null) {
            missingId = R.id.error;
            LinearLayout error = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.error);
            if (error != null) {
                missingId = R.id.image;
                ImageView image = (ImageView) ViewBindings.findChildViewById(inflate, R.id.image);
                if (image != null) {
                    missingId = R.id.loading;
                    ContentLoadingProgressBar loading = (ContentLoadingProgressBar) ViewBindings.findChildViewById(inflate, R.id.loading);
                    if (loading != null) {
                        missingId = R.id.position;
                        TextView position = (TextView) ViewBindings.findChildViewById(inflate, R.id.position);
                        if (position != null) {
                            missingId = R.id.progress;
                            ProgressView progress = (ProgressView) ViewBindings.findChildViewById(inflate, R.id.progress);
                            if (progress != null) {
                                missingId = R.id.retry;
                                TextView retry = (TextView) ViewBindings.findChildViewById(inflate, R.id.retry);
                                if (retry != null) {
                                    missingId = R.id.sound_control;
                                    ImageView soundControl = (ImageView) ViewBindings.findChildViewById(inflate, R.id.sound_control);
                                    if (soundControl != null) {
                                        // Binding succeeds only when all eight children exist.
                                        // Listeners are attached after views is assigned, because
                                        // the click handler compares against views.
                                        this.views = new ControlViews((RelativeLayout) inflate, centerStart, error, image, loading,
                                                position, progress, retry, soundControl);
                                        centerStart.setOnClickListener(this.clickListener);
                                        this.views.retry.setOnClickListener(this.clickListener);
                                        ((ImageView) this.views.soundControl).setOnClickListener(this.clickListener);
                                        // Registering on the controller itself lets taps anywhere
                                        // on the video reach the overlay-toggle branch of
                                        // clickListener.
                                        setOnClickListener(this.clickListener);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a child is missing. The resource name of missingId makes the exception
        // message identify the absent view.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * These static bridges let the click listener and hideTopBottomRunnable reach the private
     * setter.
     */
    public static void applyTopBottomVisible(HardCoreVideoPlayerController hardCoreVideoPlayerController, boolean z) {
        hardCoreVideoPlayerController.setTopBottomVisible(z);
    }

    public static void hideTopBottom(HardCoreVideoPlayerController hardCoreVideoPlayerController) {
        hardCoreVideoPlayerController.setTopBottomVisible(false);
    }

    /**
     * Shows (0, VISIBLE) or hides (4, INVISIBLE, keeping its layout space) the position text,
     * progress bar and centre button, and applies the same visibility to the card's title and
     * summary.
     */
    private void setTopBottomVisible(boolean z) {
        byte summaryVisibility = 0;
        this.views.position.setVisibility(z ? (byte) 0 : 4);
        ((ProgressView) this.views.progress).setVisibility(z ? (byte) 0 : 4);
        ((ImageView) this.views.centerStart).setVisibility(z ? (byte) 0 : 4);
        this.topBottomVisible = z;
        OnControlListener onControlListener = this.onControlListener;
        if (onControlListener != null) {
            CardControlListener cardControlListener = (CardControlListener) onControlListener;
            cardControlListener.holder.binding.title.setVisibility(z ? (byte) 0 : 4);
            if (!z) {
                summaryVisibility = 4;
            }
            cardControlListener.holder.binding.summary.setVisibility(summaryVisibility);
        }
        // Showing the overlay while playing re-arms the auto-hide. Removing the old callback first
        // means a second tap restarts the 4000 ms countdown instead of stacking hides.
        if (this.topBottomVisible && ((VideoPlayer) this.videoPlayer).isPlaying()) {
            removeCallbacks(this.hideTopBottomRunnable);
            postDelayed(this.hideTopBottomRunnable, 4000L);
        }
    }

    @Override
    public void onMobileDataChanged(boolean networkAvailable) {
        // Pauses a playing or buffering video when the network is lost. When a network is
        // available but Wi-Fi is not connected and mobile-data play has not been allowed, it
        // pauses whatever the current state.
        if (!networkAvailable && (((VideoPlayer) this.videoPlayer).isPlaying() || ((VideoPlayer) this.videoPlayer).isBufferingPlaying())) {
            ((VideoPlayer) this.videoPlayer).pause();
        } else if (networkAvailable && !AppConfig.wifiConnected && !AppPrefs.isMobileDataPlayAllowed()) {
            ((VideoPlayer) this.videoPlayer).pause();
        }
    }

    @Override
    public void onPlayStateChanged(int i) {
        // State -1 stops progress updates, hides the overlay and shows the error panel.
        if (i == -1) {
            cancelTimers();
            setTopBottomVisible(false);
            ((LinearLayout) this.views.error).setVisibility(0);
        } else if (i == 0) {
            cancelTimers();
        } else if (i == 1) {
            // State 1 shows the loading spinner and hides the error panel, progress bar and centre
            // button.
            cancelTimers();
            ((ContentLoadingProgressBar) this.views.loading).setVisibility(0);
            ((LinearLayout) this.views.error).setVisibility(4);
            ((ProgressView) this.views.progress).setVisibility(4);
            ((ImageView) this.views.centerStart).setVisibility(4);
        } else if (i == 2) {
            cancelTimers();
        } else if (i == 3) {
            // State 3 starts the one-second progress timer, hides the spinner and cover image, and
            // activates the centre button. An overlay that is already visible gets a fresh 4000 ms
            // auto-hide, and the card's title and summary are hidden.
            startProgressTimer();
            ((ContentLoadingProgressBar) this.views.loading).setVisibility(4);
            ((ImageView) this.views.image).setVisibility(4);
            ((ImageView) this.views.centerStart).setActivated(true);
            if (this.topBottomVisible) {
                removeCallbacks(this.hideTopBottomRunnable);
                postDelayed(this.hideTopBottomRunnable, 4000L);
            }
            OnControlListener onControlListener = this.onControlListener;
            if (onControlListener != null) {
                CardControlListener cardControlListener = (CardControlListener) onControlListener;
                cardControlListener.holder.binding.title.setVisibility(4);
                cardControlListener.holder.binding.summary.setVisibility(4);
            }
        } else if (i == 4) {
            cancelTimers();
            // Drops the pending hide, forces the overlay on and clears the centre button's
            // activated look.
            removeCallbacks(this.hideTopBottomRunnable);
            // Besides the controls, this also makes the card's title and summary visible again.
            setTopBottomVisible(true);
            ((ContentLoadingProgressBar) this.views.loading).setVisibility(4);
            ((ImageView) this.views.centerStart).setActivated(false);
            OnControlListener onControlListener2 = this.onControlListener;
            if (onControlListener2 != null) {
                Objects.requireNonNull(onControlListener2);
            }
        } else if (i == 5) {
            // States 5 and 6 both stop the timer and show the spinner; they differ only in whether
            // the centre button looks activated.
            cancelTimers();
            ((ContentLoadingProgressBar) this.views.loading).setVisibility(0);
            ((ImageView) this.views.centerStart).setActivated(true);
        } else if (i == 6) {
            cancelTimers();
            ((ContentLoadingProgressBar) this.views.loading).setVisibility(0);
            ((ImageView) this.views.centerStart).setActivated(false);
        } else if (i == 7) {
            // State 7 returns to the cover look: the overlay is hidden, the cover image and an
            // inactive centre button are shown, and the card's title and summary become visible
            // again.
            cancelTimers();
            setTopBottomVisible(false);
            ((ImageView) this.views.image).setVisibility(0);
            ((ImageView) this.views.centerStart).setActivated(false);
            ((ImageView) this.views.centerStart).setVisibility(0);
            OnControlListener onControlListener3 = this.onControlListener;
            if (onControlListener3 != null) {
                CardControlListener cardControlListener3 = (CardControlListener) onControlListener3;
                cardControlListener3.holder.binding.title.setVisibility(0);
                cardControlListener3.holder.binding.summary.setVisibility(0);
            }
        }
    }

    @Override
    public void resetControls() {
        // Restores the initial look: zero progress, with the cover image and an inactive centre
        // button visible and the progress bar, spinner and error panel hidden. The overlay flag is
        // cleared without touching the card's title and summary.
        this.topBottomVisible = false;
        cancelTimers();
        ((ProgressView) this.views.progress).setProgress(0.0f);
        ((ImageView) this.views.centerStart).setActivated(false);
        ((ImageView) this.views.centerStart).setVisibility(0);
        ((ImageView) this.views.image).setVisibility(0);
        ((ProgressView) this.views.progress).setVisibility(4);
        ((ContentLoadingProgressBar) this.views.loading).setVisibility(4);
        ((LinearLayout) this.views.error).setVisibility(4);
    }

    @Override
    public void onSeekProgress(long j, int i) {
        ((ProgressView) this.views.progress).setProgress(((float) i) / 100.0f);
        // j is the duration and i a percentage, so the text shows the seek target. For example, j
        // 120000 and i 50 give progress 0.5 and a formatted 60000.
        this.views.position.setText(TimeFormatter.formatTime((long) (j * i / 100.0f)));
    }

    @Override
    public void updateTimeProgress() {
        // Runs once a second from the base class timer. The bar shows the elapsed fraction while
        // the text shows the remaining time; for example, position 15000 of 60000 gives 0.25 and
        // formats 45000.
        long currentPosition = this.videoPlayer.getCurrentPosition();
        long duration = this.videoPlayer.getDuration();
        ((ProgressView) this.views.progress).setProgress(((float) currentPosition) / ((float) duration));
        this.views.position.setText(TimeFormatter.formatTime(duration - currentPosition));
    }

    /**
     * Uses GONE (8) rather than INVISIBLE, so a hidden sound button takes no layout space.
     */
    public void setDisplaySoundControl(boolean z) {
        ((ImageView) this.views.soundControl).setVisibility(z ? (byte) 0 : 8);
    }

    /**
     * This controller has no length label or gesture overlays, so these base-class hooks are left
     * empty.
     */
    @Override
    public void setLength(long j) {
    }

    @Override
    public void onVolumeChanged(int i) {
    }

    @Override
    public void onBrightnessChanged(int i) {
    }

    @Override
    public void hideSeekOverlay() {
    }

    @Override
    public void hideVolumeOverlay() {
    }

    @Override
    public void hideBrightnessOverlay() {
    }

    @Override
    public void onBufferingChanged(int i) {
    }

    @Override
    public void setImageResource(int i) {
        ((ImageView) this.views.image).setImageResource(i);
    }

    public void setOnControlListener(OnControlListener onControlListener) {
        this.onControlListener = onControlListener;
    }

    /**
     * Switches the player and swaps the button icon. The click listener chooses between this and
     * disableSound from the player's soundEnabled flag.
     */
    public void enableSound() {
        ((VideoPlayer) this.videoPlayer).enableSound();
        ((ImageView) this.views.soundControl).setImageResource(R.drawable.btn_sound_off);
    }

    public void disableSound() {
        ((VideoPlayer) this.videoPlayer).disableSound();
        ((ImageView) this.views.soundControl).setImageResource(R.drawable.btn_sound_on);
    }
}
