/*
 * Shows a circular boost progress display for one game and switches it between a fetching state, a
 * boosted state and a temporary mobile-data warning. onCreateView binds every required view, and
 * each state method then toggles container visibility, drives the single progress animator held in
 * a field, or posts a delayed runnable on the main handler. Every state method reads the binding,
 * so calls must come after onCreateView; onStop drops the pending runnable and onDestroyView
 * cancels the animator.
 */
package com.netease.uu.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.model.Game;
import com.netease.uu.widget.BoostProgressView;
import com.netease.uu.widget.HaloView;

import common.MainHandler;
import com.netease.uu.utils.ImageLoader;

import com.netease.uu.core.BaseFragment;

import databinding.FragmentBoostBallBinding;

import task.IndexedTask;

public class BoostBallFragment extends BaseFragment {

    public static final int INITIAL_STATE = 0;
    public Game game;
    public FragmentBoostBallBinding binding;
    /**
     * Only one animator is live at a time, because each method that starts or ends the progress
     * cancels the previous one first.
     */
    public ObjectAnimator animator = null;

    /**
     * Posted with a 3000 ms delay by showMobileNetworkWarning and removed when fetching starts and
     * in onStop.
     */
    public final Runnable resetRunnable = new IndexedTask(this, 8);

    @Override
    public void onStop() {
        // Removing the callback keeps the delayed runnable from touching the views while the
        // fragment is stopped.
        MainHandler.removeCallbacks(this.resetRunnable);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps the update listener, which writes to binding views, from running after
        // the view is gone.
        if (animator != null) animator.cancel();
        super.onDestroyView();
    }

    /** The ball, once its view exists. */
    public View getBallView() {
        // Null before onCreateView has created the binding.
        return binding != null ? binding.getRoot() : null;
    }

    public void bindGame(Game game) {
        this.game = game;
        // Needs the binding to exist and the game image frame's first child to be an ImageView,
        // into which the icon from game.iconUrl is loaded.
        ImageLoader.INSTANCE.display(game.iconUrl, (ImageView) binding.gameImage.getChildAt(0));
    }

    /** Fetching the config and testing nodes: the ring fills towards 99% while the percent counts. */
    public void showFetchingState() {
        // Drops a still-pending runnable from an earlier mobile warning before switching
        // containers.
        MainHandler.removeCallbacks(resetRunnable);
        binding.haloView.stop();
        binding.accelerateContainer.setVisibility(View.GONE);
        binding.launchGameHint.setVisibility(View.GONE);
        binding.loadingContainer.setVisibility(View.VISIBLE);
        if (animator != null) animator.cancel();
        // The name "progress" makes ObjectAnimator call the view's progress setter each frame,
        // going from 0 to 99 over 8000 ms; the ring never reaches full here, only when
        // showBoostedState sets 100.
        animator = ObjectAnimator.ofFloat(binding.circleProgress, "progress", 0f, 99f);
        animator.setDuration(8000);
        // The label shows the progress cut to an int, so a progress of 49.7 reads 49.
        animator.addUpdateListener(a -> binding.percent.setText(
                getString(R.string.boost_percent, (int) binding.circleProgress.getProgress())));
        animator.start();
    }

    /** Boosted: the full ring, the game's icon in the glow and the launch button under it. */
    public void showBoostedState() {
        // Cancelling first matters, or a running animator would overwrite the 100 set below with
        // its next frame value.
        if (animator != null) animator.cancel();
        binding.circleProgress.setProgress(100f);
        binding.loadingContainer.setVisibility(View.GONE);
        binding.accelerateContainer.setVisibility(View.VISIBLE);
        binding.haloView.start();
        // Must come after accelerateContainer is made visible, because resetHint copies that
        // visibility onto the hint; called earlier it would copy GONE and hide the hint.
        resetHint();
    }

    /** The boost waits for the user's consent to mobile data; the hint says so for a while. */
    public void showMobileNetworkWarning() {
        // The ring freezes at its current value while the warning shows.
        if (animator != null) animator.cancel();
        binding.launchGameHintText.setText(R.string.boost_mobile_network_hint);
        binding.launchGameHint.setVisibility(View.VISIBLE);
        MainHandler.postDelayed(resetRunnable, 3000);
    }

    /** Back to the launch button's own text (resetRunnable, task 8), shown only when boosted. */
    public void resetHint() {
        binding.launchGameHintText.setText(R.string.launch_game);
        // The hint is visible exactly when accelerateContainer is, so outside the boosted state it
        // stays hidden; during fetching both are GONE.
        binding.launchGameHint.setVisibility(binding.accelerateContainer.getVisibility());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boost_ball, container, false);
        // missingId tracks the ID being searched, so the exception names the first absent view;
        // with circle_progress absent, the message names circle_progress.
        int missingId = R.id.accelerate_container;
        ConstraintLayout accelerateContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.accelerate_container);
        if (accelerateContainer != null) {
            missingId = R.id.anim_left;
            ImageView animLeft = (ImageView) ViewBindings.findChildViewById(view, R.id.anim_left);
            if (animLeft != null) {
                missingId = R.id.anim_right;
                ImageView animRight = (ImageView) ViewBindings.findChildViewById(view, R.id.anim_right);
                if (animRight != null) {
                    missingId = R.id.circle_progress;
                    BoostProgressView circleProgress = (BoostProgressView) ViewBindings.findChildViewById(view, R.id.circle_progress);
                    if (circleProgress != null) {
                        missingId = R.id.game_image;
                        FrameLayout gameImage = (FrameLayout) ViewBindings.findChildViewById(view, R.id.game_image);
                        if (gameImage != null) {
                            missingId = R.id.halo_view;
                            HaloView haloView = (HaloView) ViewBindings.findChildViewById(view, R.id.halo_view);
                            if (haloView != null) {
                                missingId = R.id.launch_game_hint;
                                FrameLayout launchGameHint = (FrameLayout) ViewBindings.findChildViewById(view, R.id.launch_game_hint);
                                if (launchGameHint != null) {
                                    missingId = R.id.launch_game_hint_text;
                                    TextView launchGameHintText = (TextView) ViewBindings.findChildViewById(view, R.id.launch_game_hint_text);
                                    if (launchGameHintText != null) {
                                        missingId = R.id.loading_container;
                                        ConstraintLayout loadingContainer = (ConstraintLayout) ViewBindings.findChildViewById(view,
                                                R.id.loading_container);
                                        if (loadingContainer != null) {
                                            missingId = R.id.percent;
                                            TextView percent = (TextView) ViewBindings.findChildViewById(view, R.id.percent);
                                            if (percent != null) {
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                binding = new FragmentBoostBallBinding(root, accelerateContainer,
                                                        animLeft, animRight, circleProgress, gameImage, haloView,
                                                        launchGameHint, launchGameHintText, loadingContainer, percent);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, leaving binding null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
