/*
 * Binds the views of an AcceDetailActivity layout to the activity's fields and later releases
 * them, under ButterKnife's Unbinder contract. The constructor looks up each view inside source by
 * its R.id and passes the name of the field being filled; typed lookups also pass the view class
 * the field expects. unbind may run only once: it drops its target reference first and then sets
 * every field it filled to null.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.netease.uu.R;
import com.netease.uu.widget.CircleProgressView;

public class AcceDetailActivity_ViewBinding<T extends AcceDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind relies on the null value to reject a
   * second call.
   */
  protected T target;

  public AcceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mRoot, mLoadingContainer, mAccelerateContainer, mLaunchGameHint and mUpgradeNotify use the
    // lookup without a view class; every other field passes the class it is declared for.
    target.mRoot = b_2.a(source, R.id.root, "field 'mRoot'");
    target.mStop = b_2.b(source, R.id.stop, "field 'mStop'", Button.class);
    target.mLoadingContainer = b_2.a(source, R.id.loading_container, "field 'mLoadingContainer'");
    target.mAccelerateContainer = b_2.a(source, R.id.accelerate_container, "field 'mAccelerateContainer'");
    target.mReduceText = b_2.b(source, R.id.reduce_text, "field 'mReduceText'", TextView.class);
    target.mReduceImage = b_2.b(source, R.id.reduce_image, "field 'mReduceImage'", ImageView.class);
    target.mPromotionText = b_2.b(source, R.id.promotion_text, "field 'mPromotionText'", TextView.class);
    target.mPromotionImage = b_2.b(source, R.id.promotion_image, "field 'mPromotionImage'", ImageView.class);
    target.mDelayTitle = b_2.b(source, R.id.delay_title, "field 'mDelayTitle'", TextView.class);
    target.mDelayText = b_2.b(source, R.id.delay_text, "field 'mDelayText'", TextView.class);
    target.mTime = b_2.b(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTimeDes = b_2.b(source, R.id.time_des, "field 'mTimeDes'", TextView.class);
    // The app's own CircleProgressView is passed as the expected class in the same way as the
    // platform widgets.
    target.mCircleProgress = b_2.b(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgressView.class);
    target.mPercent = b_2.b(source, R.id.percent, "field 'mPercent'", TextView.class);
    target.mGameImage = b_2.b(source, R.id.game_image, "field 'mGameImage'", FrameLayout.class);
    target.mTitle = b_2.b(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBack = b_2.b(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mShare = b_2.b(source, R.id.share, "field 'mShare'", ImageView.class);
    target.mAddShortcut = b_2.b(source, R.id.add_shortcut, "field 'mAddShortcut'", ImageView.class);
    target.mLaunchGameHint = b_2.a(source, R.id.launch_game_hint, "field 'mLaunchGameHint'");
    target.mLaunchGameHintText = b_2.b(source, R.id.launch_game_hint_text, "field 'mLaunchGameHintText'", TextView.class);
    target.mUpgradeNotify = b_2.a(source, R.id.upgrade_notify, "field 'mUpgradeNotify'");
    target.mAnimLeft = b_2.b(source, R.id.anim_left, "field 'mAnimLeft'", ImageView.class);
    target.mAnimRight = b_2.b(source, R.id.anim_right, "field 'mAnimRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing, since the first call already
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops holding the activity; the local copy is used
    // for the nulling below.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity keeps no view references
    // after unbinding.
    target.mRoot = null;
    target.mStop = null;
    target.mLoadingContainer = null;
    target.mAccelerateContainer = null;
    target.mReduceText = null;
    target.mReduceImage = null;
    target.mPromotionText = null;
    target.mPromotionImage = null;
    target.mDelayTitle = null;
    target.mDelayText = null;
    target.mTime = null;
    target.mTimeDes = null;
    target.mCircleProgress = null;
    target.mPercent = null;
    target.mGameImage = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.mAddShortcut = null;
    target.mLaunchGameHint = null;
    target.mLaunchGameHintText = null;
    target.mUpgradeNotify = null;
    target.mAnimLeft = null;
    target.mAnimRight = null;
  }
}
