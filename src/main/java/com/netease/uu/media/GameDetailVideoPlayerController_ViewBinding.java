/*
 * Fills the view fields of a GameDetailVideoPlayerController from a layout that is already
 * inflated. The constructor does all the work. For each field it looks up one resource id under
 * the source view and casts the result to the field's declared type. The binding object keeps no
 * state of its own.
 */
package com.netease.uu.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class GameDetailVideoPlayerController_ViewBinding implements Unbinder {
  /**
   * Every lookup is required. ButterKnife's Utils throws an IllegalStateException that names the
   * quoted field when an id is absent or its view has another type. A layout change that drops or
   * retypes any of these ids therefore fails here at bind time, not later as a null field.
   */
  public GameDetailVideoPlayerController_ViewBinding(GameDetailVideoPlayerController target,
      View source) {
    target.mCenterStart = Utils.findRequiredViewAsType(source, R.id.center_start, "field 'mCenterStart'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    // mSeek and mSeekBottom are two SeekBars bound to different ids. If either one is missing, the
    // whole binding stops.
    target.mSeek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'mSeek'", SeekBar.class);
    target.mSeekBottom = Utils.findRequiredViewAsType(source, R.id.seek_bottom, "field 'mSeekBottom'", SeekBar.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'mFullScreen'", ImageView.class);
    target.mLength = Utils.findRequiredViewAsType(source, R.id.length, "field 'mLength'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LinearLayout.class);
    target.mChangePosition = Utils.findRequiredViewAsType(source, R.id.change_position, "field 'mChangePosition'", LinearLayout.class);
    target.mChangePositionCurrent = Utils.findRequiredViewAsType(source, R.id.change_position_current, "field 'mChangePositionCurrent'", TextView.class);
    target.mChangePositionProgress = Utils.findRequiredViewAsType(source, R.id.change_position_progress, "field 'mChangePositionProgress'", ProgressBar.class);
    target.mChangeBrightness = Utils.findRequiredViewAsType(source, R.id.change_brightness, "field 'mChangeBrightness'", LinearLayout.class);
    target.mChangeBrightnessProgress = Utils.findRequiredViewAsType(source, R.id.change_brightness_progress, "field 'mChangeBrightnessProgress'", ProgressBar.class);
    target.mChangeVolume = Utils.findRequiredViewAsType(source, R.id.change_volume, "field 'mChangeVolume'", LinearLayout.class);
    target.mChangeVolumeProgress = Utils.findRequiredViewAsType(source, R.id.change_volume_progress, "field 'mChangeVolumeProgress'", ProgressBar.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", LinearLayout.class);
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", TextView.class);
    target.mSoundControl = Utils.findRequiredViewAsType(source, R.id.sound_control, "field 'mSoundControl'", ImageView.class);
  }

  /**
   * This does not clear the target's fields, so the controller still holds its views after unbind
   * is called.
   */
  @Override
  public void unbind() {
  }
}
