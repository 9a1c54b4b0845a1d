/*
 * Binds the splash screen activity's view fields to views found under a given root view, and
 * clears them again on unbind. The constructor stores the activity, then looks up each id under
 * source and assigns the result to the matching field. unbind nulls every field the constructor
 * set and then drops the activity reference, so a second call throws instead of repeating the
 * work.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class SplashScreenActivity_ViewBinding<T extends SplashScreenActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is by id inside source, and the quoted text names the field in the error raised
   * when a required view is missing, so a layout without one of these ids fails here rather than
   * later.
   */
  public SplashScreenActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mFailedContainer = Utils.findRequiredView(source, R.id.failed_container, "field 'mFailedContainer'");
    target.mSplashContainer = Utils.findRequiredView(source, R.id.splash_container, "field 'mSplashContainer'");
    target.mName = Utils.findRequiredView(source, R.id.name, "field 'mName'");
    target.mRetry = Utils.b(source, R.id.retry, "field 'mRetry'", Button.class);
    target.mTipContainer = Utils.findRequiredView(source, R.id.tip_container, "field 'mTipContainer'");
    target.mTip = Utils.b(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mSplashImage = Utils.b(source, R.id.splash_image, "field 'mSplashImage'", ImageView.class);
    target.mSplashSkip = Utils.b(source, R.id.splash_skip, "field 'mSplashSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so unbind works once per instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRoot = null;
    target.mFailedContainer = null;
    target.mSplashContainer = null;
    target.mName = null;
    target.mRetry = null;
    target.mTipContainer = null;
    target.mTip = null;
    target.mSplashImage = null;
    target.mSplashSkip = null;

    this.target = null;
  }
}
