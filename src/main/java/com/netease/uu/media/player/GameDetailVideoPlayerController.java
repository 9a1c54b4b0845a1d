/*
 * Drives the overlay of a game detail page's video player. It inflates its own layout and binds
 * the child views. It then turns taps on those views into calls on the inherited videoPlayer
 * (start, pause, restart, full screen, mute) and repaints the views when the player reports mode
 * and play-state changes. Analytics events carry the game id taken from the listener, which is
 * cast to GameDetailVideoListener. The topBottomVisible flag and hideTimer are shared state: the
 * timer hides the bottom bar and start button after eight seconds and shows the thin seek bar and
 * sound button in their place. Most methods cast videoPlayer to VideoPlayer, so they expect it to
 * hold a VideoPlayer.
 */
package com.netease.uu.media.player;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.uu.utils.TimeFormatter;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.model.log.detail.ClickGameDetailVideoLog;
import com.netease.uu.model.log.detail.VideoPlayTimeLog;
import com.netease.uu.widget.UUToast;

import ei.AppConfig;
import com.netease.uu.utils.AppPrefs;
import com.netease.ps.framework.utils.ContextUtils;

import analytics.Analytics;

import media.MediaPlayerCore;

import databinding.GameDetailVideoControllerBinding;

import com.netease.ps.framework.utils.NetworkHelper;

import com.netease.ps.framework.listener.ViewClickListener;

import gamedetail.GameDetailVideoListener;

/**
 * Registers itself only on the full seek bar, so a drag on that bar seeks the video once the
 * finger lifts.
 */
public class GameDetailVideoPlayerController extends VideoPlayerController
    implements SeekBar.OnSeekBarChangeListener {
  /**
   * When false, the sound button is never made visible by the play-state, timer or tap paths;
   * resetControls and the error state still hide it.
   */
  public boolean soundButtonEnabled = true;
  public ControlListener controlListener;
  public GameDetailVideoControllerBinding binding;
  /**
   * Mirrors whether the bottom bar and centre start button are shown, so onSingleTap can toggle
   * them.
   */
  public boolean topBottomVisible;
  /**
   * Consumed once: the first playing state mutes the player and clears this flag, so later play
   * states do not mute again.
   */
  public boolean muteOnStart;
  /**
   * Zero means unset, and then updateBottomMargin leaves the bottom bar's margin untouched.
   */
  public int bottomMargin;
  /**
   * Created lazily by startHideTimer and reused afterwards; cancelling keeps the instance.
   */
  public CountDownTimer hideTimer;

  /**
   * Safe to call before the timer exists; it only stops a pending countdown.
   */
  public final void cancelHideTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
    }
  }

  /**
   * The auto-hide countdown runs only while the controls are shown and the player is neither
   * paused nor buffering while paused. This keeps the controls up while paused. Hiding cancels any
   * pending countdown.
   */
  private void setTopBottomVisible(boolean visible) {
    binding.bottom.setVisibility(visible ? VISIBLE : GONE);
    binding.centerStart.setVisibility(visible ? VISIBLE : GONE);
    topBottomVisible = visible;
    if (visible) {
      if (!((VideoPlayer) videoPlayer).isPaused() && !((VideoPlayer) videoPlayer).isBufferingPaused()) {
        startHideTimer();
      }
    } else {
      cancelHideTimer();
    }
  }

  /**
   * One listener serves every clickable child, so it dispatches on which view was clicked. Each
   * analytics path casts controlListener to GameDetailVideoListener, so any other ControlListener
   * type would throw ClassCastException.
   */
  public OnClickListener clickListener =
      new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
          // The centre button's action depends on the player state: idle starts, playing pauses,
          // paused resumes and error restarts.
          if (v == binding.centerStart) {
            if (((VideoPlayer) videoPlayer).isIdle() || ((VideoPlayer) videoPlayer).isError()) {
              // The network check applies only to a fresh start or an error restart. Pausing and
              // resuming go ahead offline.
              if (!NetworkHelper.isNetworkAvailable(getContext())) {
                UUToast.display(R.string.network_unavailable_check);
                return;
              }
            }
            // If interceptPlay returns true, the click ends here, before any player call or log.
            if (interceptPlay(binding.centerStart)) {
              return;
            }
            if (((VideoPlayer) videoPlayer).isIdle()) {
              // 开始播放
              ((VideoPlayer) videoPlayer).start();
              // A fresh start is reported to the listener, while a resume below only resets the
              // start time itself.
              if (controlListener != null) {
                ((GameDetailVideoListener) controlListener).onPlayStarted();
              }
            } else if (((VideoPlayer) videoPlayer).isPlaying()
                || ((VideoPlayer) videoPlayer).isBufferingPlaying()) {
              // 正常播放
              ((VideoPlayer) videoPlayer).pause();
              if (controlListener != null) {
                GameDetailVideoListener detailListener = (GameDetailVideoListener) controlListener;
                // Logs how long playback ran since playStartTime, in elapsed-realtime
                // milliseconds. For example, a start at 10000 and a pause at 25000 log 15000.
                Analytics.Holder.INSTANCE.log(
                    new VideoPlayTimeLog(
                        detailListener.owner.gameDetail.game.gid,
                        SystemClock.elapsedRealtime() - detailListener.playStartTime));
                Analytics.Holder.INSTANCE.log(
                    new ClickGameDetailVideoLog(detailListener.owner.gameDetail.game.gid, "stop"));
              }
            } else if (((VideoPlayer) videoPlayer).isPaused()
                || ((VideoPlayer) videoPlayer).isBufferingPaused()) {
              // 正常暂停
              ((VideoPlayer) videoPlayer).restart();
              if (controlListener != null) {
                GameDetailVideoListener detailListener = (GameDetailVideoListener) controlListener;
                // Resetting the start time on resume makes the next pause log only the time since
                // this resume.
                detailListener.playStartTime = SystemClock.elapsedRealtime();
                Analytics.Holder.INSTANCE.log(
                    new ClickGameDetailVideoLog(detailListener.owner.gameDetail.game.gid, "continue"));
              }
            } else if (((VideoPlayer) videoPlayer).isError()) {
              // 错误
              ((VideoPlayer) videoPlayer).restart();
              if (controlListener != null) {
                ((GameDetailVideoListener) controlListener).onPlayStarted();
              }
            }
          } else if (v == binding.back) {
            // In normal mode the back button does nothing; it only leaves full screen or a tiny
            // window.
            if (((VideoPlayer) videoPlayer).isFullScreen()) {
              ((VideoPlayer) videoPlayer).exitFullScreen();
            } else if (((VideoPlayer) videoPlayer).isTinyWindow()) {
              ((VideoPlayer) videoPlayer).exitTinyWindow();
            }
          } else if (v == binding.fullScreen) {
            // Player mode: 10 normal, 11 full screen, 12 tiny window.
            if (((VideoPlayer) videoPlayer).currentMode != 10 && !((VideoPlayer) videoPlayer).isTinyWindow()) {
              // The outer test routes every mode except normal and tiny window here, and only full
              // screen then acts. It exits and then reapplies the bottom margin for the normal
              // layout.
              if (((VideoPlayer) videoPlayer).isFullScreen()) {
                ((VideoPlayer) videoPlayer).exitFullScreen();
                if (controlListener != null) {
                  GameDetailVideoListener detailListener = (GameDetailVideoListener) controlListener;
                  Analytics.Holder.INSTANCE.log(
                      new ClickGameDetailVideoLog(
                          detailListener.owner.gameDetail.game.gid, "exit_full_screen"));
                }
                updateBottomMargin();
              }
            } else {
              // Reached from normal mode or a tiny window; the container is moved into the
              // activity's content view to fill the screen.
              VideoPlayer player = (VideoPlayer) videoPlayer;
              if (player.currentMode != 11) {
                Context playerContext = player.context;
                AppCompatActivity appCompatActivity = ContextUtils.findAppCompatActivity(playerContext);
                if (appCompatActivity != null) {
                  ActionBar actionBar = appCompatActivity.getSupportActionBar();
                  if (actionBar != null) {
                    actionBar.p(false);
                    actionBar.f();
                  }
                  // The window flags are set only when an AppCompatActivity was found just above.
                  Activity windowActivity = ContextUtils.findActivity(playerContext);
                  if (windowActivity != null) {
                    windowActivity.getWindow().setFlags(1024, 1024);
                  }
                }
                // Hide the system bars in sticky immersive mode unless already set.
                Activity decorActivity = ContextUtils.findActivity(player.context);
                if (decorActivity != null) {
                  int systemUiVisibility = decorActivity.getWindow().getDecorView().getSystemUiVisibility();
                  // Setting 0x1000 leaves the value unchanged only if that bit is already on, so
                  // the flags are rewritten only when it is off. For example, 0x1006 is skipped,
                  // while 0x0006 becomes 0x1006.
                  if ((systemUiVisibility | 0x1000) != systemUiVisibility) {
                    decorActivity
                        .getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(systemUiVisibility | 2 | 4 | 0x1000);
                  }
                }
                // contentView stays null when player.activity is null. That sends the removal
                // below to the player itself, and the add is skipped.
                ViewGroup contentView = null;
                if (player.activity != null) {
                  player.activity.setRequestedOrientation(6);
                  contentView = (ViewGroup) player.activity.findViewById(android.R.id.content);
                }
                // A tiny window's container sits in the content view; otherwise it is still a
                // child of the player.
                if (player.currentMode == 12 && contentView != null) {
                  contentView.removeView(player.container);
                } else {
                  player.removeView(player.container);
                }
                // Both -1 values mean MATCH_PARENT, so the container fills the content view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                if (contentView != null) {
                  contentView.addView(player.container, params);
                }
                // The mode is recorded after the container moves, and then the controller is told
                // so it shows the back button and activates the full-screen icon.
                player.currentMode = 11;
                VideoPlayerController playerController = player.controller;
                if (playerController != null) {
                  playerController.onBufferingChanged(11);
                }
              }
              if (controlListener != null) {
                GameDetailVideoListener detailListener = (GameDetailVideoListener) controlListener;
                Analytics.Holder.INSTANCE.log(
                    new ClickGameDetailVideoLog(detailListener.owner.gameDetail.game.gid, "full_screen"));
              }
              // Full screen drops the bottom margin to zero; see updateBottomMargin.
              updateBottomMargin();
            }
          } else if (v == binding.retry) {
            ((VideoPlayer) videoPlayer).restart();
          } else if (v == binding.soundControl) {
            VideoPlayer player = ((VideoPlayer) videoPlayer);
            // Reads the player's muted flag rather than the icon, so the icon is redrawn to match
            // whichever way the toggle went.
            if (player.muted) {
              player.unmute();
              binding.soundControl.setImageResource(R.drawable.btn_sound_on);
            } else {
              player.mute();
              binding.soundControl.setImageResource(R.drawable.btn_sound_off);
            }
          }
        }
      };

  /**
   * Re-applies the margin on every play-state change and full-screen switch, so the bar sits flush
   * with the bottom in full screen and keeps the configured gap otherwise.
   */
  public final void updateBottomMargin() {
    if (bottomMargin == 0) {
      return;
    }
    // The cast expects the bottom bar's layout params to be RelativeLayout params; other params
    // would throw ClassCastException.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.bottom.getLayoutParams();
    if (videoPlayer != null && ((VideoPlayer) videoPlayer).isFullScreen()) {
      lp.bottomMargin = 0;
    } else {
      lp.bottomMargin = bottomMargin;
    }
    binding.bottom.setLayoutParams(lp);
  }

  /**
   * Cancelling first makes each call restart the full eight-second countdown instead of adding a
   * second one.
   */
  public final void startHideTimer() {
    cancelHideTimer();
    if (hideTimer == null) {
      hideTimer =
          new CountDownTimer(8000, 8000) {
            @Override
            public void onFinish() {
              // After the countdown the big controls go away and the slim seek bar, plus the sound
              // button if enabled, takes their place.
              setTopBottomVisible(false);
              if (soundButtonEnabled) {
                binding.soundControl.setVisibility(VISIBLE);
              }
              binding.seekBottom.setVisibility(VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {}
          };
    }
    hideTimer.start();
  }

  /**
   * Binds every child view or throws; the listeners are attached only after the binding exists.
   */
  public GameDetailVideoPlayerController(Context context, boolean muteOnStart) {
    super(context);
    // Inflated without attaching so that the explicit addView below adds it exactly once.
    View view =
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_detail_video_controller, this, false);
    addView(view);
    // Look up every required child view; the first missing one is reported by its id.
    int missingId;
    // Each failed lookup breaks out of this block, skipping binding and setup and reaching the
    // exception below.
    bindViews:
    {
      // missingId always holds the id being looked up, so the exception names the first view that
      // is absent, in this lookup order.
      missingId = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(view, missingId);
      if (back == null) {
        break bindViews;
      }
      missingId = R.id.bottom;
      LinearLayout bottom = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
      if (bottom == null) {
        break bindViews;
      }
      missingId = R.id.center_start;
      ImageView centerStart = (ImageView) ViewBindings.findChildViewById(view, missingId);
      if (centerStart == null) {
        break bindViews;
      }
      missingId = R.id.change_brightness;
      LinearLayout changeBrightness = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
      if (changeBrightness == null) {
        break bindViews;
      }
      missingId = R.id.change_brightness_progress;
      ProgressBar changeBrightnessProgress = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
      if (changeBrightnessProgress == null) {
        break bindViews;
      }
      missingId = R.id.change_position;
      LinearLayout changePosition = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
      if (changePosition == null) {
        break bindViews;
      }
      missingId = R.id.change_position_current;
      TextView changePositionCurrent = (TextView) ViewBindings.findChildViewById(view, missingId);
      if (changePositionCurrent == null) {
        break bindViews;
      }
      missingId = R.id.change_position_progress;
      ProgressBar changePositionProgress = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
      if (changePositionProgress == null) {
        break bindViews;
      }
      missingId = R.id.change_volume;
      LinearLayout changeVolume = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
      if (changeVolume == null) {
        break bindViews;
      }
      missingId = R.id.change_volume_progress;
      ProgressBar changeVolumeProgress = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
      if (changeVolumeProgress == null) {
        break bindViews;
      }
      missingId = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(view, missingId);
      if (duration == null) {
        break bindViews;
      }
      missingId = R.id.error;
      LinearLayout error = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
      if (error == null) {
        break bindViews;
      }
      missingId = R.id.full_screen;
      ImageView fullScreen = (ImageView) ViewBindings.findChildViewById(view, missingId);
      if (fullScreen == null) {
        break bindViews;
      }
      missingId = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(view, missingId);
      if (image == null) {
        break bindViews;
      }
      missingId = R.id.length;
      TextView length = (TextView) ViewBindings.findChildViewById(view, missingId);
      if (length == null) {
        break bindViews;
      }
      missingId = R.id.loading;
      LinearLayout loading = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
      if (loading == null) {
        break bindViews;
      }
      missingId = R.id.position;
      TextView position = (TextView) ViewBindings.findChildViewById(view, missingId);
      if (position == null) {
        break bindViews;
      }
      missingId = R.id.retry;
      TextView retry = (TextView) ViewBindings.findChildViewById(view, missingId);
      if (retry == null) {
        break bindViews;
      }
      missingId = R.id.seek;
      SeekBar seek = (SeekBar) ViewBindings.findChildViewById(view, missingId);
      if (seek == null) {
        break bindViews;
      }
      missingId = R.id.seek_bottom;
      SeekBar seekBottom = (SeekBar) ViewBindings.findChildViewById(view, missingId);
      if (seekBottom == null) {
        break bindViews;
      }
      missingId = R.id.sound_control;
      ImageView soundControl = (ImageView) ViewBindings.findChildViewById(view, missingId);
      if (soundControl == null) {
        break bindViews;
      }
      binding =
          new GameDetailVideoControllerBinding(
              (RelativeLayout) view,
              back,
              bottom,
              centerStart,
              changeBrightness,
              changeBrightnessProgress,
              changePosition,
              changePositionCurrent,
              changePositionProgress,
              changeVolume,
              changeVolumeProgress,
              duration,
              error,
              fullScreen,
              image,
              length,
              loading,
              position,
              retry,
              seek,
              seekBottom,
              soundControl);
      binding.centerStart.setOnClickListener(clickListener);
      binding.back.setOnClickListener(clickListener);
      binding.fullScreen.setOnClickListener(clickListener);
      binding.retry.setOnClickListener(clickListener);
      binding.soundControl.setOnClickListener(clickListener);
      // Clicks on the controller itself also reach onViewClick, where they match none of the child
      // branches.
      setOnClickListener(clickListener);
      // Only the full seek bar is wired; seekBottom is updated for display but never registered
      // here.
      binding.seek.setOnSeekBarChangeListener(this);
      orientationEnabled = true;
      this.saveViewPadding(binding.soundControl);
      this.saveViewPadding(binding.back);
      this.saveViewPadding(binding.bottom);
      // Stored last, after every view lookup has succeeded.
      this.muteOnStart = muteOnStart;
      return;
    }
    // Reached only through a break, so missingId is the id that was not found.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void setVideoPlayer(MediaPlayerCore videoPlayer) {
    super.setVideoPlayer(videoPlayer);
  }

  @Override
  public void setImageResource(int resId) {
    binding.image.setImageResource(resId);
  }

  @Override
  public void onMobileDataChanged(boolean networkAvailable) {
    if (!networkAvailable
        && (((VideoPlayer) videoPlayer).isPlaying() || ((VideoPlayer) videoPlayer).isBufferingPlaying())) {
      ((VideoPlayer) videoPlayer).pause();
    } else if (networkAvailable
        && !AppConfig.mobileDataPlayConfirmed
        && !AppPrefs.isMobileDataPlayEnabled()) {
      ((VideoPlayer) videoPlayer).pause();
    }
  }

  @Override
  public void onBufferingChanged(int buffering) {
    // 10 normal, 11 full screen, 12 tiny window
    switch (buffering) {
      case 10:
        binding.back.setVisibility(GONE);
        binding.fullScreen.setActivated(false);
        break;
      case 11:
        binding.back.setVisibility(VISIBLE);
        binding.fullScreen.setActivated(true);
        break;
      case 12:
        binding.back.setVisibility(VISIBLE);
        break;
    }
  }

  @Override
  public void onPlayStateChanged(int state) {
    updateBottomMargin();
    switch (state) {
      // The error state hides every control except the error view, from which retry restarts the
      // player.
      case -1:
        // error
        cancelTimers();
        setTopBottomVisible(false);
        binding.soundControl.setVisibility(GONE);
        binding.seekBottom.setVisibility(GONE);
        binding.error.setVisibility(VISIBLE);
        break;
      // Loading hides the cover image and every control, leaving only the loading view.
      case 1:
        // loading
        binding.image.setVisibility(GONE);
        binding.loading.setVisibility(VISIBLE);
        binding.error.setVisibility(GONE);
        binding.bottom.setVisibility(GONE);
        binding.centerStart.setVisibility(GONE);
        binding.length.setVisibility(GONE);
        binding.soundControl.setVisibility(GONE);
        binding.seekBottom.setVisibility(GONE);
        break;
      // Starts the progress timer and changes no views.
      case 2:
        startProgressTimer();
        break;
      case 3:
        // playing
        binding.loading.setVisibility(GONE);
        if (!touchLocked) {
          if (soundButtonEnabled) {
            binding.soundControl.setVisibility(VISIBLE);
          }
          binding.seekBottom.setVisibility(VISIBLE);
          binding.centerStart.setActivated(true);
          startHideTimer();
          // Mute on start happens only on the first playing state that arrives without a touch
          // lock.
          if (muteOnStart) {
            ((VideoPlayer) videoPlayer).mute();
            binding.soundControl.setImageResource(R.drawable.btn_sound_off);
            muteOnStart = false;
          }
        }
        break;
      case 4:
        // paused
        if (!touchLocked) {
          binding.loading.setVisibility(GONE);
          binding.centerStart.setActivated(false);
          cancelHideTimer();
        }
        break;
      case 5:
        // buffering while playing
        if (!touchLocked) {
          binding.loading.setVisibility(VISIBLE);
          binding.centerStart.setActivated(true);
          startHideTimer();
        }
        break;
      case 6:
        // buffering while paused
        if (!touchLocked) {
          binding.loading.setVisibility(VISIBLE);
          binding.centerStart.setActivated(false);
          cancelHideTimer();
        }
        break;
      // Leaves the start button visible but not activated, so a tap takes whichever centre-button
      // branch matches the player's new state.
      case 7:
        // finished: show the cover image and the start button again
        if (!touchLocked) {
          cancelTimers();
          setTopBottomVisible(false);
          binding.image.setVisibility(VISIBLE);
          binding.soundControl.setVisibility(GONE);
          binding.seekBottom.setVisibility(GONE);
          binding.centerStart.setActivated(false);
          binding.centerStart.setVisibility(VISIBLE);
        }
        break;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (controlListener != null) {
      GameDetailVideoListener detailListener = (GameDetailVideoListener) controlListener;
      Analytics.Holder.INSTANCE.log(
          new ClickGameDetailVideoLog(detailListener.owner.gameDetail.game.gid, "progress_drag"));
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // A paused player is restarted before seeking, so releasing the seek bar always resumes
    // playback.
    if (((VideoPlayer) videoPlayer).isBufferingPaused() || ((VideoPlayer) videoPlayer).isPaused()) {
      ((VideoPlayer) videoPlayer).restart();
    }
    long duration = videoPlayer.getDuration();
    // Maps the bar's progress out of 100 onto the duration, in the duration's unit. For example, a
    // duration of 120000 at progress 25 gives 120000 * 25 / 100 = 30000. The long product is
    // computed before the float division.
    long newPosition = (long) (duration * seekBar.getProgress() / 100f);
    // Without an underlying media player, the seek is skipped but the hide timer still restarts.
    if (((VideoPlayer) videoPlayer).mediaPlayer != null) {
      ((VideoPlayer) videoPlayer).mediaPlayer.seekTo(newPosition);
    }
    startHideTimer();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

  @Override
  public void resetControls() {
    topBottomVisible = false;
    cancelTimers();
    cancelHideTimer();
    binding.seek.setProgress(0);
    binding.seek.setSecondaryProgress(0);
    binding.seekBottom.setProgress(0);
    binding.seekBottom.setSecondaryProgress(0);
    binding.centerStart.setActivated(false);
    binding.centerStart.setVisibility(VISIBLE);
    binding.image.setVisibility(VISIBLE);
    binding.bottom.setVisibility(GONE);
    binding.fullScreen.setImageResource(R.drawable.ic_video_full_screen);
    binding.length.setVisibility(VISIBLE);
    binding.back.setVisibility(GONE);
    binding.loading.setVisibility(GONE);
    binding.error.setVisibility(GONE);
    binding.soundControl.setVisibility(GONE);
    binding.seekBottom.setVisibility(GONE);
  }

  @Override
  public void setLength(long length) {
    binding.length.setText(TimeFormatter.formatDuration(length));
  }

  @Override
  public void onBrightnessChanged(int percent) {
    binding.changeBrightness.setVisibility(VISIBLE);
    binding.changeBrightnessProgress.setProgress(percent);
  }

  @Override
  public void hideBrightnessOverlay() {
    binding.changeBrightness.setVisibility(GONE);
  }

  @Override
  public void onVolumeChanged(int percent) {
    binding.changeVolume.setVisibility(VISIBLE);
    binding.changeVolumeProgress.setProgress(percent);
  }

  @Override
  public void hideVolumeOverlay() {
    binding.changeVolume.setVisibility(GONE);
  }

  @Override
  public void onSingleTap() {
    if (((VideoPlayer) videoPlayer).isPlaying()
        || ((VideoPlayer) videoPlayer).isPaused()
        || ((VideoPlayer) videoPlayer).isBufferingPlaying()
        || ((VideoPlayer) videoPlayer).isBufferingPaused()) {
      setTopBottomVisible(!topBottomVisible);
      if (soundButtonEnabled) {
        // The sound button and thin seek bar always take the opposite visibility of the bottom
        // bar. So a tap that shows the bar hides them, and one that hides the bar shows them.
        binding.soundControl.setVisibility(topBottomVisible ? GONE : VISIBLE);
      }
      binding.seekBottom.setVisibility(topBottomVisible ? GONE : VISIBLE);
    }
  }

  @Override
  public void onSeekProgress(long duration, int percent) {
    binding.changePosition.setVisibility(VISIBLE);
    long position = (long) (duration * percent / 100f);
    binding.changePositionCurrent.setText(TimeFormatter.formatDuration(position));
    binding.changePositionProgress.setProgress(percent);
    binding.seek.setProgress(percent);
    binding.seekBottom.setProgress(percent);
    binding.position.setText(TimeFormatter.formatDuration(position));
  }

  @Override
  public void hideSeekOverlay() {
    binding.changePosition.setVisibility(GONE);
  }

  @Override
  public void updateTimeProgress() {
    long cur = videoPlayer.getCurrentPosition();
    long dur = videoPlayer.getDuration();
    int bufferPercentage = videoPlayer.getBufferPercentage();
    binding.seek.setSecondaryProgress(bufferPercentage);
    binding.seekBottom.setSecondaryProgress(bufferPercentage);
    binding.seek.setProgress((int) (cur * 100f / dur));
    binding.seekBottom.setProgress((int) (cur * 100f / dur));
    binding.position.setText(TimeFormatter.formatDuration(cur));
    binding.duration.setText(TimeFormatter.formatDuration(dur));
  }

  /**
   * Any listener set here must be a GameDetailVideoListener, because every use casts it to that
   * type.
   */
  public void setOnControlListener(ControlListener listener) {
    controlListener = listener;
  }

  /**
   * Has no methods; it serves only as the declared type of controlListener.
   */
  public interface ControlListener {}
}
