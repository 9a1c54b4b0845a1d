/*
 * Gives a SplashView its six child views (splash image, bottom image, video player, status bar,
 * skip label and container) by resource id at construction, and releases all six in unbind. The
 * status bar and container lookups pass no class, while the others pass the class of the field
 * they fill.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.ps.framework.widget.ForegroundImageView;
import com.netease.uu.R;
import com.netease.uu.media.player.widget.VideoPlayer;

public class SplashView_ViewBinding implements Unbinder {
  private SplashView target;

  public SplashView_ViewBinding(SplashView target) {
    // The SplashView serves as the source view for every lookup.
    this(target, target);
  }

  public SplashView_ViewBinding(SplashView target, View source) {
    this.target = target;

    target.mSplashImageView =
        a_2.e(source, R.id.splash_image, "field 'mSplashImageView'", ForegroundImageView.class);
    target.mBottomImageView = a_2.e(source, R.id.bottom_image, "field 'mBottomImageView'", ImageView.class);
    target.mVideoView = a_2.e(source, R.id.splash_video, "field 'mVideoView'", VideoPlayer.class);
    target.mStatusBar = a_2.d(source, R.id.status_bar, "field 'mStatusBar'");
    target.mSkipView = a_2.e(source, R.id.splash_skip, "field 'mSkipView'", TextView.class);
    target.mSplashContainer = a_2.d(source, R.id.splash_container, "field 'mSplashContainer'");
  }

  @Override
  public void unbind() {
    SplashView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the member first means a repeat unbind throws.
    this.target = null;

    target.mSplashImageView = null;
    target.mBottomImageView = null;
    target.mVideoView = null;
    target.mStatusBar = null;
    target.mSkipView = null;
    target.mSplashContainer = null;
  }
}
