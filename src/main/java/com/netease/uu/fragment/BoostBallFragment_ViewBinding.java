/*
 * Binds the views of BoostBallFragment's layout to the fragment's fields and clears them again on
 * unbind. The bound views are the loading container with its circular progress and percent text,
 * the accelerate container with the game image and two side animation images, and the launch-game
 * hint with its text. The constructor stores the fragment as target so that unbind can reach it
 * later.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.BoostProgressView;

public class BoostBallFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null marks this binding as already
     * released.
     */
    private BoostBallFragment target;

    public BoostBallFragment_ViewBinding(BoostBallFragment boostBallFragment, View view) {
        this.target = boostBallFragment;
        // findRequiredView throws when the id is absent, so a layout missing one of these ids
        // fails here rather than at first use of the field.
        boostBallFragment.mLoadingContainer = Utils.findRequiredView(view, R.id.loading_container, "field 'mLoadingContainer'");
        boostBallFragment.mCircleProgress = Utils.e(view, R.id.circle_progress, "field 'mCircleProgress'", BoostProgressView.class);
        boostBallFragment.mPercent = Utils.e(view, R.id.percent, "field 'mPercent'", TextView.class);
        boostBallFragment.mAccelerateContainer = Utils.findRequiredView(view, R.id.accelerate_container, "field 'mAccelerateContainer'");
        boostBallFragment.mGameImage = Utils.e(view, R.id.game_image, "field 'mGameImage'", FrameLayout.class);
        boostBallFragment.mAnimLeft = Utils.e(view, R.id.anim_left, "field 'mAnimLeft'", ImageView.class);
        boostBallFragment.mAnimRight = Utils.e(view, R.id.anim_right, "field 'mAnimRight'", ImageView.class);
        boostBallFragment.mLaunchGameHint = Utils.findRequiredView(view, R.id.launch_game_hint, "field 'mLaunchGameHint'");
        boostBallFragment.mLaunchGameHintText = Utils.e(view, R.id.launch_game_hint_text, "field 'mLaunchGameHintText'", TextView.class);
    }

    @Override
    public void unbind() {
        BoostBallFragment boostBallFragment = this.target;
        // A second unbind returns here, so repeated calls have no further effect.
        if (boostBallFragment == null) {
            return;
        }
        // Cleared before the fields, so this binding no longer holds the fragment once unbind has
        // run.
        this.target = null;
        boostBallFragment.mLoadingContainer = null;
        boostBallFragment.mCircleProgress = null;
        boostBallFragment.mPercent = null;
        boostBallFragment.mAccelerateContainer = null;
        boostBallFragment.mGameImage = null;
        boostBallFragment.mAnimLeft = null;
        boostBallFragment.mAnimRight = null;
        boostBallFragment.mLaunchGameHint = null;
        boostBallFragment.mLaunchGameHintText = null;
    }
}
