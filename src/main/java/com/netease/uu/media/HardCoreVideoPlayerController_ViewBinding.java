/*
 * Fills the view fields of a HardCoreVideoPlayerController, as used by ButterKnife.bind in its
 * initView. Each id is required and cast to its field type. A missing id or a view of the wrong
 * type fails the bind with an IllegalStateException that names the field.
 */
package com.netease.uu.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.ProgressView;

public class HardCoreVideoPlayerController_ViewBinding implements Unbinder {
  public HardCoreVideoPlayerController_ViewBinding(HardCoreVideoPlayerController target,
      View source) {
    target.mCenterStart = Utils.findRequiredViewAsType(source, R.id.center_start, "field 'mCenterStart'", ImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", TextView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'",
        ProgressView.class);
    // mLoading is declared as a plain View, so an untyped lookup is enough and any view type fits
    // this id.
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", LinearLayout.class);
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", TextView.class);
    target.soundControl = Utils.findRequiredViewAsType(source, R.id.sound_control, "field 'soundControl'", ImageView.class);
  }

  /**
   * The target's fields stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
