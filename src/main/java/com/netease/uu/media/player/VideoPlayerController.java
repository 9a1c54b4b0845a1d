/*
 * Base view for video player controls. It holds the MediaPlayerCore passed to setVideoPlayer;
 * onTouch and most helpers cast it to VideoPlayer, so it must be set before the controller
 * receives touches. A java.util.Timer ticks once a second and posts updateTimeProgress to the UI
 * thread, and cancelTimers stops it. In full screen, horizontal swipes seek, and vertical swipes
 * change window brightness on the left half or player volume on the right, with subclasses drawing
 * feedback through the abstract hooks. Views recorded with saveViewPadding are pushed away from a
 * display cutout, and showMobileDataDialog asks before playback over mobile data.
 */
package com.netease.uu.media.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.m0_2;
import androidx.compose.ui.platform.p_2;

import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.media.player.widget.VideoPlayer;

import com.netease.ps.framework.utils.ContextUtils;
import ei.AppConfig;
import com.netease.uu.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import player.DialogListeners;
import media.MediaPlayerCore;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.netease.ps.framework.utils.NetworkHelper;
import com.netease.ps.framework.utils.VersionUtils;

import com.netease.ps.framework.listener.ViewClickListener;

public abstract class VideoPlayerController extends FrameLayout implements View.OnTouchListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Must be assigned through setVideoPlayer before touch events arrive, because onTouch casts
     * and dereferences it directly.
     */
    public MediaPlayerCore videoPlayer;
    /**
     * The timer and its task are recreated together by startProgressTimer and dropped together by
     * cancelTimers.
     */
    public Timer mProgressTimer;
    public TimerTask mProgressTimerTask;
    /**
     * Touch point of the last ACTION_DOWN; move deltas are measured from it.
     */
    public float downX;
    public float downY;
    /**
     * At most one of these three flags turns on per gesture, chosen on the first move of 80 px or
     * more. All three are cleared on the next ACTION_DOWN.
     */
    public boolean seeking;
    public boolean changingVolume;
    public boolean changingBrightness;
    /**
     * Position, brightness and volume are captured when a gesture starts, so each move computes
     * its value from the start rather than accumulating.
     */
    public long downPosition;
    public float downBrightness;
    public int downVolume;
    /**
     * Seek target computed during a horizontal swipe and sent to the media player on release.
     */
    public long newPosition;
    // Side of the display cutout: 1 pads the left edge, 3 pads the right edge
    public int cutoutMode;
    /**
     * While false, onAttachedToWindow keeps the orientation listener disabled.
     */
    public boolean orientationListenerEnabled;
    /**
     * When true, touches are consumed without any action and startProgressTimer does nothing.
     */
    public boolean locked;
    public GestureDetector gestureDetector;
    /**
     * Original left and right padding (for ViewGroups) or margins (for other views), at index 0
     * and 1, so cutout insets can be applied as a minimum over them.
     */
    public Map<View, Integer[]> savedOffsets;
    public Activity activity;
    public OrientationEventListener orientationListener;

    public VideoPlayerController(Context context) {
        super(context);
        this.orientationListenerEnabled = false;
        this.locked = false;
        // Single taps are reported through onSingleTap, which this class leaves empty for
        // subclasses.
        this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                VideoPlayerController.this.onSingleTap();
                return super.onSingleTapUp(motionEvent);
            }
        });
        this.savedOffsets = new HashMap<>();
        this.activity = ContextUtils.findActivity(context);
        setOnTouchListener(this);
        // While the player is in full screen, every orientation change re-applies the cutout
        // insets.
        this.orientationListener = new OrientationEventListener(context, 3) {
            @Override
            public void onOrientationChanged(int i) {
                MediaPlayerCore mediaPlayerCore = VideoPlayerController.this.videoPlayer;
                if (mediaPlayerCore != null && ((VideoPlayer) mediaPlayerCore).isFullScreen()) {
                    VideoPlayerController.this.applySafeInsets();
                }
            }
        };
    }

    public void onSingleTap() {
    }

    /**
     * A view that is not a ViewGroup must have MarginLayoutParams or the cast fails. Calling again
     * for the same view overwrites its saved values with the current ones.
     */
    public void saveViewPadding(View view) {
        Integer[] offsets = new Integer[2];
        if (view instanceof ViewGroup) {
            offsets[0] = Integer.valueOf(view.getPaddingLeft());
            offsets[1] = Integer.valueOf(view.getPaddingRight());
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            offsets[0] = Integer.valueOf(marginLayoutParams.leftMargin);
            offsets[1] = Integer.valueOf(marginLayoutParams.rightMargin);
        }
        this.savedOffsets.put(view, offsets);
    }

    /**
     * Can be called repeatedly. Both fields are nulled because a cancelled Timer cannot be
     * scheduled again, which forces startProgressTimer to build new ones.
     */
    public void cancelTimers() {
        Timer timer = this.mProgressTimer;
        if (timer != null) {
            timer.cancel();
            this.mProgressTimer = null;
        }
        TimerTask timerTask = this.mProgressTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mProgressTimerTask = null;
        }
    }

    public void applySafeInsets() {
        int mode;
        Integer[] offsets;
        // Does nothing without cutout support, root insets or a cutout, or when no views have been
        // saved.
        if (VersionUtils.supportsDisplayCutout() && getRootWindowInsets() != null) {
            DisplayCutout displayCutout = getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null && !this.savedOffsets.isEmpty()) {
                int safeInsetLeft = displayCutout.getSafeInsetLeft();
                int safeInsetRight = displayCutout.getSafeInsetRight();
                if (safeInsetLeft != 0 || safeInsetRight != 0) {
                    // The mode picks the side to pad: only a left inset gives 1, and only a right
                    // inset gives 3. When both are nonzero the mode stays 0, and no view is
                    // changed.
                    if (safeInsetLeft == 0) {
                        mode = 3;
                    } else {
                        mode = 0;
                    }
                    if (safeInsetRight == 0) {
                        mode = 1;
                    }
                    // Views are only updated when the mode differs from the last one applied.
                    // onConfigurationChanged resets it to 0, so the next call re-applies.
                    if (this.cutoutMode != mode) {
                        this.cutoutMode = mode;
                        for (View view : this.savedOffsets.keySet()) {
                            if ((offsets = this.savedOffsets.get(view)) != null) {
                                if (view instanceof ViewGroup) {
                                    // The cutout side gets the larger of the saved offset and the
                                    // inset, and the other side returns to its saved value. For
                                    // example, a saved left of 16 with safeInsetLeft 80 in mode 1
                                    // gives left padding 80.
                                    int left = Math.max(offsets[0].intValue(), safeInsetLeft);
                                    int right = Math.max(offsets[1].intValue(), safeInsetRight);
                                    int currentMode = this.cutoutMode;
                                    if (currentMode == 1) {
                                        view.setPadding(left, view.getPaddingTop(), offsets[1].intValue(), view.getPaddingBottom());
                                    } else if (currentMode == 3) {
                                        view.setPadding(offsets[0].intValue(), view.getPaddingTop(), right, view.getPaddingBottom());
                                    }
                                } else {
                                    int left = Math.max(offsets[0].intValue(), safeInsetLeft);
                                    int right = Math.max(offsets[1].intValue(), safeInsetRight);
                                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                    int currentMode = this.cutoutMode;
                                    if (currentMode == 1) {
                                        marginLayoutParams.leftMargin = left;
                                        marginLayoutParams.rightMargin = offsets[1].intValue();
                                    } else if (currentMode == 3) {
                                        marginLayoutParams.rightMargin = right;
                                        marginLayoutParams.leftMargin = offsets[0].intValue();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when it shows the confirmation dialog, which callers treat as having
     * consumed the click. It returns false with no player, in any state other than idle, paused,
     * buffering-paused or completed, when mobile play is already allowed, with no network, or when
     * not on mobile data.
     */
    public boolean showMobileDataDialog(final View clickTarget) {
        MediaPlayerCore mediaPlayerCore = this.videoPlayer;
        if (mediaPlayerCore == null) {
            return false;
        }
        if (((VideoPlayer) mediaPlayerCore).isIdle() || ((VideoPlayer) this.videoPlayer).isPaused() || ((VideoPlayer) this.videoPlayer).isBufferingPaused() || ((VideoPlayer) this.videoPlayer).isCompleted()) {
            if (AppPrefs.isMobileDataPlayAllowed() || !NetworkHelper.isNetworkAvailable(getContext()) || !AppConfig.mobileConnected) {
                return false;
            }
            UUAlertDialog dialog = new UUAlertDialog(getContext());
            dialog.setMessage(R.string.video_play_4g_tips);
            dialog.setPositiveButton(R.string.carry_on, new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Confirming stores the permission before replaying the click, so the caller's
                    // showMobileDataDialog check now returns false and the click goes on to
                    // playback.
                    AppPrefs.setMobileDataPlayAllowed(true);
                    View target = clickTarget;
                    if (target != null) {
                        target.performClick();
                    }
                }
            });
            dialog.setNegativeButton(R.string.cancel, new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Cancelling stores a refusal, so the dialog appears again on the next
                    // eligible click.
                    AppPrefs.setMobileDataPlayAllowed(false);
                }
            });
            dialog.setOnCancelListener(DialogListeners.INSTANCE);
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sensor listener runs only when the flag is set and the device can report
        // orientation.
        if (this.orientationListenerEnabled) {
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            } else {
                this.orientationListener.disable();
            }
        } else {
            this.orientationListener.disable();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Resetting cutoutMode makes the next applySafeInsets re-pad views even if the mode is
        // unchanged. Orientation 2 is landscape and 1 is portrait, and each posts its own runnable
        // to run after this call.
        this.cutoutMode = DEFAULT_MODE;
        if (configuration.orientation == 2) {
            post(new p_2(this, 13));
        } else if (configuration.orientation == 1) {
            post(new m0_2(this, 14));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.orientationListenerEnabled) {
            this.orientationListener.disable();
        }
    }

    public void startProgressTimer() {
        // Ticks at once and then every 1000 ms. run executes on the Timer's own thread, so it
        // posts updateTimeProgress to the view's thread.
        if (!this.locked) {
            // cancelTimers nulls both fields first, so a fresh Timer and task are always created
            // and only one timer runs at a time.
            cancelTimers();
            if (this.mProgressTimer == null) {
                this.mProgressTimer = new Timer();
            }
            if (this.mProgressTimerTask == null) {
                this.mProgressTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        VideoPlayerController.this.post(() -> VideoPlayerController.this.updateTimeProgress());
                    }
                };
            }
            this.mProgressTimer.schedule(this.mProgressTimerTask, 0, 1000);
        }
    }

    public void setVideoPlayer(MediaPlayerCore mediaPlayerCore) {
        this.videoPlayer = mediaPlayerCore;
    }

    public abstract void hideBrightnessOverlay();

    public abstract void hideSeekOverlay();

    public abstract void hideVolumeOverlay();

    public abstract void onBrightnessChanged(int i);

    public abstract void onBufferingChanged(int i);

    public abstract void onMobileDataChanged(boolean networkAvailable);

    public abstract void onPlayStateChanged(int i);

    public abstract void onSeekProgress(long j, int i);

    public abstract void onVolumeChanged(int i);

    public abstract void resetControls();

    public abstract void setImageResource(int i);

    public abstract void setLength(long j);

    public abstract void updateTimeProgress();

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A locked controller consumes every touch, so nothing underneath reacts.
        if (this.locked) {
            return true;
        }
        // The gesture detector sees each event before the full-screen check, so single taps are
        // detected in every mode.
        this.gestureDetector.onTouchEvent(motionEvent);
        // Gestures are only handled in full screen
        if (!((VideoPlayer) this.videoPlayer).isFullScreen()) {
            return false;
        }
        if (!((VideoPlayer) this.videoPlayer).isIdle()) {
            VideoPlayer currentPlayer = (VideoPlayer) this.videoPlayer;
            int state = currentPlayer.currentState;
            // Seek, brightness and volume gestures only while playing, paused or buffering
            if (state != -1 && state != 1 && state != 2 && !currentPlayer.isCompleted()) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int action = motionEvent.getAction();
                // Actions are 0 down, 1 up, 3 cancel and 2 move; a down records the start point
                // and resets the gesture flags.
                if (action == 0) {
                    this.downX = x;
                    this.downY = y;
                    this.seeking = false;
                    this.changingVolume = false;
                    this.changingBrightness = false;
                    return false;
                } else if (action == 1 || action == 3) {
                    // On release, a seek commits newPosition and restarts the progress timer that
                    // was cancelled when seeking began.
                    if (this.seeking) {
                        MediaPlayerCore mediaPlayerCore = this.videoPlayer;
                        long position = this.newPosition;
                        IMediaPlayer iMediaPlayer = ((VideoPlayer) mediaPlayerCore).mediaPlayer;
                        if (iMediaPlayer != null) {
                            iMediaPlayer.seekTo(position);
                        }
                        hideSeekOverlay();
                        startProgressTimer();
                        return true;
                    } else if (this.changingBrightness) {
                        hideBrightnessOverlay();
                        return true;
                    } else if (this.changingVolume) {
                        hideVolumeOverlay();
                        return true;
                    }
                } else if (action != 2) {
                    return false;
                } else {
                    // The first move of 80 px or more on an axis fixes the gesture type;
                    // horizontal wins when both axes pass.
                    float deltaX = x - this.downX;
                    float deltaY = y - this.downY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    if (!this.seeking && !this.changingVolume && !this.changingBrightness) {
                        if (absDeltaX >= 80.0f) {
                            cancelTimers();
                            this.seeking = true;
                            this.downPosition = this.videoPlayer.getCurrentPosition();
                        } else if (absDeltaY >= 80.0f) {
                            // Left half adjusts brightness, right half adjusts volume
                            if (this.downX < getWidth() * 0.5f) {
                                this.changingBrightness = true;
                                Activity activity = this.activity;
                                if (activity != null) {
                                    this.downBrightness = activity.getWindow().getAttributes().screenBrightness;
                                    // A negative window brightness means the system setting
                                    // applies, so the system value (0–255, default 128) is scaled
                                    // to 0–1.
                                    if (this.downBrightness < 0.0f) {
                                        this.downBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255.0f;
                                    }
                                }
                            } else {
                                this.changingVolume = true;
                                this.downVolume = this.videoPlayer.getVolume();
                            }
                        }
                    }
                    if (this.seeking) {
                        long duration = this.videoPlayer.getDuration();
                        // A full-width swipe moves by one whole duration. For example, width 1000,
                        // duration 600000, start 100000 and deltaX 250 give 250000, which
                        // onSeekProgress receives as 41 percent.
                        this.newPosition = Math.max(0L, Math.min(duration, (int) (((deltaX * ((float) duration)) / ((float) getWidth())) + ((float) this.downPosition))));
                        onSeekProgress(duration, (int) ((((float) this.newPosition) * 100.0f) / ((float) duration)));
                    }
                    if (this.changingBrightness) {
                        // An upward swipe raises brightness, and a third of the height covers the
                        // full 0–1 range. For example, deltaY -200 on height 1000 adds 0.6,
                        // clamped at 1.
                        float brightness = Math.max(0.0f, Math.min(this.downBrightness + ((deltaY * -3.0f) / ((float) getHeight())), 1.0f));
                        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                        attributes.screenBrightness = brightness;
                        this.activity.getWindow().setAttributes(attributes);
                        onBrightnessChanged((int) (brightness * 100.0f));
                    }
                    if (this.changingVolume) {
                        int maxVolume = this.videoPlayer.getMaxVolume();
                        // Volume uses the same scale; for example, a maximum of 15 with deltaY
                        // -100 on height 1000 adds 4 (4.5 truncated).
                        int volume = Math.max(0, Math.min(maxVolume, this.downVolume + ((int) ((((-deltaY) * ((float) maxVolume)) * 3.0f) / ((float) getHeight())))));
                        this.videoPlayer.setVolume(volume);
                        onVolumeChanged((int) ((((float) volume) * 100.0f) / ((float) maxVolume)));
                    }
                }
                return false;
            }
        }
        // Reached when the player is idle, completed, or in state -1, 1 or 2, so any open feedback
        // overlay is cleared.
        hideSeekOverlay();
        hideBrightnessOverlay();
        hideVolumeOverlay();
        return false;
    }
}
