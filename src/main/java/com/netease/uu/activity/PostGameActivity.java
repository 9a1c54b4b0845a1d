/*
 * Shows a bottom panel where the user types a description and can pick a game, then returns both
 * to the caller as an activity result. The window background and status bar fade in on the first
 * draw. On close they fade out while the panel slides down before finish, and system transitions
 * are disabled on both start and finish. Posting needs non-empty input and no running cooldown
 * from ConfigUtils; onTextChanged and the timer's onFinish both read countDownTimer to decide
 * whether post is enabled. Picking a game returns the result at once, together with the chosen
 * package.
 */
package com.netease.uu.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.AppInfo;
import com.netease.uu.utils.ConfigUtils;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import lib.core.app.databinding.PostGameBinding;
import core.common.framework.ui.listener.ClickListener;

public class PostGameActivity extends UUActivity implements TextWatcher {

    private PostGameBinding binding;
    /**
     * Non-null only while a post cooldown is running; onTextChanged reads it to keep post
     * disabled, and onFinish and onDestroy reset it to null.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Set only from the package picker's result; when it is null, returnResult sends the
     * description without game extras.
     */
    private AppInfo appInfo;

    /**
     * Called on each animation frame with an interpolated ARGB value; the window background and
     * the status bar get the same color, so they fade together.
     */
    private void applyFadeInColor(ValueAnimator valueAnimator) {
        int color = (int) valueAnimator.getAnimatedValue();
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        getWindow().setStatusBarColor(color);
    }

    private void applyFadeOutColor(ValueAnimator valueAnimator) {
        int color = (int) valueAnimator.getAnimatedValue();
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        getWindow().setStatusBarColor(color);
    }

    private void openPickPackage() {
        getActivity();
        // The request code must match the one checked in onActivityResult.
        PickPackageActivity.startForResult(this, 13234);
    }

    /**
     * user_desc is always set, while game_package and game_name are set only after a game was
     * picked. Both launchers here use request code 10001, so the caller receives the result under
     * that code.
     */
    private void returnResult() {
        String userDesc = binding.input.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("user_desc", userDesc);
        if (appInfo != null) {
            intent.putExtra("game_package", appInfo.packageName);
            intent.putExtra("game_name", appInfo.getTitle());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void startForResult(Activity activity, String userDesc) {
        activity.startActivityForResult(new Intent(activity, PostGameActivity.class).putExtra("user_desc", userDesc), 10001);
        // Passing 0, 0 suppresses the system transition, so the activity's own fade-in is the only
        // visible animation.
        activity.overridePendingTransition(0, 0);
    }

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PostGameActivity.class), 10001);
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code, a cancelled pick, or an intent without a package extra leaves
        // the panel open and unchanged.
        if (requestCode == 13234 && resultCode == Activity.RESULT_OK
                && intent != null && intent.hasExtra("package")) {
            // Picking a game also posts: the result goes back straight away with whatever text is
            // currently in the input.
            appInfo = intent.getParcelableExtra("package");
            returnResult();
        }
    }

    private void fadeInBackground() {
        getActivity();
        int fromColor = ContextCompat.getColor(this, R.color.transparent);
        getActivity();
        int toColor = ContextCompat.getColor(this, R.color.post_game_background);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat.getInstance(), fromColor, toColor);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(v -> applyFadeInColor(v));
        valueAnimator.start();
    }

    private void fadeOutAndClose() {
        getActivity();
        int fromColor = ContextCompat.getColor(this, R.color.post_game_background);
        getActivity();
        int toColor = ContextCompat.getColor(this, R.color.transparent);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat.getInstance(), fromColor, toColor);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(v -> applyFadeOutColor(v));
        valueAnimator.start();

        // The panel moves down by its own measured height over the same 200 ms as the color fade,
        // and finish is called only when this slide ends.
        binding.panel.animate()
                .translationY(binding.panel.getHeight())
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }
                })
                .start();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the one from returnResult, so closing never plays
        // the default exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back presses and taps on the root view both animate out instead of finishing at once.
        fadeOutAndClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PostGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Waits for the panel's first layout so that fadeInBackground starts exactly once. The
        // listener removes itself, and returning false cancels this one draw pass; the next frame
        // draws with the animation running.
        binding.panel.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        binding.panel.getViewTreeObserver().removeOnPreDrawListener(this);
                        fadeInBackground();
                        return false;
                    }
                });

        if (!ConfigUtils.shouldShowNoGameHint()) {
            binding.input.setHint(R.string.all_game_footer_hint);
        } else {
            binding.input.setHint(R.string.post_no_game_hint);
        }
        // The watcher is attached before the initial setText below, so restoring user_desc already
        // updates the post and clear buttons.
        binding.input.addTextChangedListener(this);

        binding.getRoot().setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                onBackPressed();
            }
        });

        binding.post.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                returnResult();
            }
        });

        binding.clear.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                binding.input.setText("");
            }
        });

        binding.pickGame.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                openPickPackage();
            }
        });

        // A launch from a fragment carries no user_desc, and a null extra sets empty text, which
        // leaves post disabled.
        String userDesc = getIntent().getStringExtra("user_desc");
        binding.input.setText(userDesc);

        // This check runs after setText, so it overrides the enabled state that onTextChanged
        // produced. For example, an end 4,500 ms away disables post and ticks once per second;
        // millisUntilFinished / 1000 drops the fraction, so the first label shows about 4.
        long coldTimeEnd = ConfigUtils.getPostColdTimeEnd();
        if (coldTimeEnd - System.currentTimeMillis() > 0) {
            binding.post.setEnabled(false);
            countDownTimer = new CountDownTimer(coldTimeEnd - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.post.setText(getString(R.string.post_with_cold_time_placeholder, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    binding.post.setText(R.string.post);
                    // Re-enables post only if text is present, and clears countDownTimer so that
                    // later edits can enable it too.
                    binding.post.setEnabled(binding.input.getText().length() > 0);
                    countDownTimer = null;
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing to binding after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Post needs non-empty input and no running cooldown; clear is shown only while there is
        // text to clear.
        binding.post.setEnabled(binding.input.length() != 0 && countDownTimer == null);
        binding.clear.setVisibility(binding.input.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Same as startFromFragment: no user_desc extra is passed, so the input starts empty.
     */
    public static void startForResult(Fragment fragment) {
        startFromFragment(fragment);
    }
}
