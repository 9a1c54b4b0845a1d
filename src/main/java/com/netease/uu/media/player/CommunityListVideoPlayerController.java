/*
 * Drives the overlay controls of a video in a list, inflating a fixed layout and mapping the
 * player's integer state codes to the visibility of the start button, loading bar, progress,
 * position, sound and error views. All taps go through one listener, which starts, pauses,
 * resumes, restarts or mutes the player and toggles the controls. It reports to an optional
 * ControlListener and an outer click listener. The mute choice lives in a static field, so it
 * carries across instances. While playing, a posted task hides the controls 4000 ms after they
 * appear.
 */
package com.netease.uu.media.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.netease.uu.utils.TimeFormatter;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.widget.LabelImageLayout;
import com.netease.uu.widget.ProgressView;
import com.netease.uu.widget.UUToast;

import ei.AppConfig;
import com.netease.uu.utils.AppPrefs;

import tg.ControllerViews;

import com.netease.ps.framework.utils.NetworkHelper;

import com.netease.ps.framework.listener.ViewClickListener;

public class CommunityListVideoPlayerController extends VideoPlayerController {
  /**
   * Static, so every controller shares the mute choice, and it is applied to each video that
   * reaches state 3.
   */
  public static boolean soundEnabled = true;

  public interface ControlListener {
    void onStart();

    void onPlay();

    void onResume();

    void onPause();

    void onReset();

    void onControlsVisibilityChanged(boolean visible);

    void onSoundChanged(boolean soundOn);

    void onComplete();
  }

  public ControllerViews views;


  /**
   * Posted 4000 ms after the controls appear during playback. Callers remove it first, so at most
   * one hide is pending.
   */
  public Runnable hideControlsTask = () -> setTopBottomVisible(false);

  /**
   * The body tap flips this flag. resetControls clears it without notifying the listener.
   */
  public boolean controlsVisible;

  public ControlListener controlListener;

  /**
   * Gets every tap on the controller body, and start-button taps when AppConfig.delegateStartClick
   * is set.
   */
  public ViewClickListener outerClickListener;

  public CommunityListVideoPlayerController(Context ctx) {
    super(ctx);

    View root = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_community_list_video_controller, this, false);
    addView(root);

    // missingId moves ahead before each lookup, so a failed lookup names the first absent view in
    // the exception.
    int missingId = R.id.center_start;
    AppCompatImageView centerStart = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.center_start);
    if (centerStart != null) {
      missingId = R.id.error;
      LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.error);
      if (errorLayout != null) {
        missingId = R.id.label_image;
        LabelImageLayout labelImageLayout = (LabelImageLayout) ViewBindings.findChildViewById(root, R.id.label_image);
        if (labelImageLayout != null) {
          missingId = R.id.loading;
          ContentLoadingProgressBar loadingBar =
              (ContentLoadingProgressBar) ViewBindings.findChildViewById(root, R.id.loading);
          if (loadingBar != null) {
            missingId = R.id.position;
            TextView positionText = (TextView) ViewBindings.findChildViewById(root, R.id.position);
            if (positionText != null) {
              missingId = R.id.progress;
              ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(root, R.id.progress);
              if (progressView != null) {
                missingId = R.id.retry;
                TextView retryText = (TextView) ViewBindings.findChildViewById(root, R.id.retry);
                if (retryText != null) {
                  missingId = R.id.sound_control;
                  ImageView soundControl = (ImageView) ViewBindings.findChildViewById(root, R.id.sound_control);
                  if (soundControl != null) {
                    views = new ControllerViews((RelativeLayout) root, centerStart, errorLayout,
                        labelImageLayout, loadingBar, positionText, progressView, retryText,
                        soundControl);

                    ((AppCompatImageView) views.centerStart).setOnClickListener(clickListener);
                    ((TextView) views.retryText).setOnClickListener(clickListener);
                    views.soundControl.setOnClickListener(clickListener);

                    // clickListener is a field initializer, which runs before this constructor
                    // body, so it is non-null here. Taps outside the child controls reach the body
                    // branch.
                    setOnClickListener(clickListener);
                    return;
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * One listener serves the start button, retry text, sound button and the controller body, and
   * branches on which view was tapped.
   */
  public ViewClickListener clickListener = new ViewClickListener() {
    @Override
    public void onViewClick(View v) {
      VideoPlayer player = (VideoPlayer) videoPlayer;
      if (v == views.centerStart) {
        // Only starting from idle or completed needs the network. Pausing or resuming does not
        // check it.
        if ((player.isIdle() || player.isCompleted())
            && !NetworkHelper.isNetworkAvailable(getContext())) {
          UUToast.display(R.string.network_unavailable_check);
          return;
        }

        // A true result from the base class's interceptClick ends the tap here.
        if (interceptClick((AppCompatImageView) views.centerStart)) return;

        // With this flag set, the start button does nothing itself and only forwards to the outer
        // listener.
        if (AppConfig.delegateStartClick) {
          if (outerClickListener != null) outerClickListener.onClick(v);
          return;
        }

        if (player.isIdle()) {
          player.start();
          if (controlListener != null) controlListener.onPlay();
        } else if (player.isPlaying() || player.isBufferingPlaying()) {
          player.pause();
          if (controlListener != null) controlListener.onPause();
        } else if (player.isPaused() || player.isBufferingPaused()) {
          player.restart(); // 恢复播放
          if (controlListener != null) controlListener.onResume();
        } else if (player.isCompleted()) {
          player.restart(); // 重新播放
          if (controlListener != null) controlListener.onPlay();
        }
      } else if (v == views.retryText) {
        player.restart();
      } else if (v == CommunityListVideoPlayerController.this) {
        // Controls toggle only in playing, paused or buffering states. The outer listener hears of
        // every body tap.
        if (player.isPlaying() || player.isPaused() || player.isBufferingPlaying()
            || player.isBufferingPaused()) {
          setTopBottomVisible(!controlsVisible);
        }
        if (outerClickListener != null) outerClickListener.onClick(v);
      } else if (v == views.soundControl) {
        // Updates the shared soundEnabled as well as the player, so later videos follow the same
        // choice.
        if (player.soundOn) {
          soundEnabled = false;
          player.mute();
          views.soundControl.setImageResource(R.drawable.btn_sound_on);
          if (controlListener != null) controlListener.onSoundChanged(false);
        } else {
          soundEnabled = true;
          player.unmute();
          views.soundControl.setImageResource(R.drawable.btn_sound_off);
          if (controlListener != null) controlListener.onSoundChanged(true);
        }
      }
    }
  };

  /**
   * Only the start button is shown or hidden here. Hiding leaves any pending hide task posted.
   */
  private void setTopBottomVisible(boolean visible) {
    ((AppCompatImageView) views.centerStart).setVisibility(visible ? VISIBLE : INVISIBLE);

    controlsVisible = visible;

    if (controlListener != null) {
      controlListener.onControlsVisibilityChanged(visible);
    }

    // Auto-hide is rescheduled only when controls appear during playback, so they stay up while
    // paused or buffering.
    if (controlsVisible && ((VideoPlayer) videoPlayer).isPlaying()) {
      removeCallbacks(hideControlsTask);
      postDelayed(hideControlsTask, 4000L);
    }
  }

  @Override
  public void onMobileDataChanged(boolean networkAvailable) {
    // A false flag pauses only active or buffering playback. A true flag pauses unless
    // AppConfig.mobilePlayAllowed or the mobile auto-play preference allows playing.
    if (!networkAvailable
        && (((VideoPlayer) videoPlayer).isPlaying() || ((VideoPlayer) videoPlayer).isBufferingPlaying())) {
      ((VideoPlayer) videoPlayer).pause();
    } else if (networkAvailable) {
      if (AppConfig.mobilePlayAllowed) return;
      if (AppPrefs.isMobileAutoPlayEnabled()) return;
      ((VideoPlayer) videoPlayer).pause();
    }
  }

  // Play states: -1 error, 0 idle, 3 playing, 4 paused, 7 completed.
  @Override
  public void onPlayStateChanged(int playState) {
    switch (playState) {
      case 0:
        removeCallbacks(hideControlsTask);
        resetControls();
        break;
      // State 1 shows the loading and playback widgets and hides the start button and error view.
      case 1:
        cancelTimers();
        ((ContentLoadingProgressBar) views.loadingBar).setVisibility(View.VISIBLE);
        views.errorLayout.setVisibility(View.INVISIBLE);
        ((ProgressView) views.progressView).setVisibility(View.VISIBLE);
        views.positionText.setVisibility(View.VISIBLE);
        views.soundControl.setVisibility(View.VISIBLE);
        ((AppCompatImageView) views.centerStart).setVisibility(View.INVISIBLE);
        break;
      case 2:
        cancelTimers();
        break;
      // Entering state 3 starts the progress timer, hides loading and the label image, marks the
      // start button activated and reapplies the shared sound choice.
      case 3:
        startProgressTimer();
        ((ContentLoadingProgressBar) views.loadingBar).setVisibility(View.INVISIBLE);
        ((LabelImageLayout) views.labelImageLayout).setVisibility(View.INVISIBLE);
        ((AppCompatImageView) views.centerStart).setActivated(true);
        if (controlsVisible) {
          removeCallbacks(hideControlsTask);
          postDelayed(hideControlsTask, 4000L);
        }
        if (controlListener != null) controlListener.onStart();
        if (soundEnabled) {
          soundEnabled = true;
          ((VideoPlayer) videoPlayer).unmute();
          views.soundControl.setImageResource(R.drawable.btn_sound_off);
        } else {
          soundEnabled = false;
          ((VideoPlayer) videoPlayer).mute();
          views.soundControl.setImageResource(R.drawable.btn_sound_on);
        }
        break;
      // States 5 and 6 both show the loading bar. They differ only in the start button's activated
      // state, true for 5 and false for 6.
      case 5:
        cancelTimers();
        ((ContentLoadingProgressBar) views.loadingBar).setVisibility(View.VISIBLE);
        ((AppCompatImageView) views.centerStart).setActivated(true);
        break;
      case 6:
        cancelTimers();
        ((ContentLoadingProgressBar) views.loadingBar).setVisibility(View.VISIBLE);
        ((AppCompatImageView) views.centerStart).setActivated(false);
        break;
      // An error hides the controls and shows the error layout, whose retry view restarts the
      // player.
      case -1:
        cancelTimers();
        setTopBottomVisible(false);
        views.errorLayout.setVisibility(View.VISIBLE);
        break;
      // Completion restores the idle look first, then notifies the listener.
      case 7:
        cancelTimers();
        setTopBottomVisible(false);
        resetControls();
        if (controlListener != null) controlListener.onComplete();
        break;
      // Cancels auto-hide so the controls stay visible in this state, and leaves the start button
      // not activated.
      case 4:
        cancelTimers();
        removeCallbacks(hideControlsTask);
        setTopBottomVisible(true);
        ((ContentLoadingProgressBar) views.loadingBar).setVisibility(View.INVISIBLE);
        ((AppCompatImageView) views.centerStart).setVisibility(View.VISIBLE);
        ((AppCompatImageView) views.centerStart).setActivated(false);
        if (controlListener != null) controlListener.onReset();
        break;
      default:
        break;
    }
  }

  @Override
  public void resetControls() {
    // Returns each view to its idle look: the start button and label image shown, progress set to
    // 0 and hidden, and loading, error, position and sound hidden.
    controlsVisible = false;
    cancelTimers();
    ((ProgressView) views.progressView).setProgress(0);
    ((AppCompatImageView) views.centerStart).setActivated(false);
    ((AppCompatImageView) views.centerStart).setVisibility(View.VISIBLE);
    ((LabelImageLayout) views.labelImageLayout).setVisibility(View.VISIBLE);
    ((ProgressView) views.progressView).setVisibility(View.INVISIBLE);
    ((ContentLoadingProgressBar) views.loadingBar).setVisibility(View.INVISIBLE);
    views.errorLayout.setVisibility(View.INVISIBLE);
    views.positionText.setVisibility(View.INVISIBLE);
    views.soundControl.setVisibility(View.INVISIBLE);
  }

  /**
   * Empty: this controller shows no length, buffering, volume, brightness or seek overlays.
   */
  @Override
  public void setLength(long length) {

  }

  @Override
  public void onBufferingChanged(int bufferPercent) {

  }

  @Override
  public void onSeekProgress(long duration, int percent) {
    ((ProgressView) views.progressView).setProgress(percent / 100.0F);
    views.positionText.setText(TimeFormatter.formatTime((long) (duration * percent / 100.0F)));
  }

  @Override
  public void onVolumeChanged(int volumePercent) {

  }

  @Override
  public void onBrightnessChanged(int volumePercent) {

  }

  @Override
  public void updateTimeProgress() {
    long currentTime = videoPlayer.getCurrentPosition();
    long duration = videoPlayer.getDuration();
    ((ProgressView) views.progressView).setProgress((float) currentTime / duration);
    views.positionText.setText(TimeFormatter.formatTime(duration - currentTime));
  }

  @Override
  public void hideBrightnessOverlay() {

  }

  @Override
  public void hideVolumeOverlay() {

  }

  @Override
  public void hideSeekOverlay() {

  }

  public void setOnControlListener(ControlListener listener) {
    controlListener = listener;
  }

  public void setOuterClickListener(ViewClickListener listener) {
    this.outerClickListener = listener;
  }

  public void setDisplaySoundControl(boolean hasSound) {
    // GONE removes the button from layout. State 1 and resetControls set its visibility again,
    // replacing this choice.
    views.soundControl.setVisibility(hasSound ? VISIBLE : GONE);
  }

  @Override
  public void setImageResource(int resId) {
    ((LabelImageLayout) views.labelImageLayout).getImage().setImageResource(resId);
  }
}
