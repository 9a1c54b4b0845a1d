/*
 * Renders a plugin's download or install state as either a text button over a progress background
 * or a separate progress view. The state is an int code: applyState maps each group of codes to
 * the visible child, label, text colours and background, and a code with no case leaves the
 * previous look as it was. setProgress stores mProgress and pushes it into the background level
 * and both children, while setState redraws from the stored progress, which is why setPlugin sets
 * progress first.
 */
package com.netease.uu.widget;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.netease.uu.R;
import com.netease.uu.model.Plugin;

import java.util.Locale;

import com.netease.uu.utils.AppContext;

import compat.ColorUtils;

import databinding.PluginButtonBinding;

import helper.IconTextUtils;

public class PluginButton extends RelativeLayout {
    private final PluginButtonBinding binding;

    /**
     * Starts at 1, so a new button shows the download label until a plugin is set.
     */
    private int mState = 1;
    /**
     * Percentage from 0 to 100.
     */
    private int mProgress = 0;

    public PluginButton(Context context) {
        this(context, null);
    }

    public PluginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PluginButtonBinding.inflate(LayoutInflater.from(context), this);

        StateListAnimator animator =
                AnimatorInflater.loadStateListAnimator(context, R.animator.button_state_list);
        setStateListAnimator(animator);

        binding.button.setTypeface(Typeface.DEFAULT_BOLD);

        // Draws the initial download look before any plugin is set.
        applyState(mState);
    }

    private void applyState(int state) {
        switch (state) {
            // Continue and unzipping show the text button with two colours: white over the done
            // part, discover_button_progress_text beyond it, split at the progress fraction by
            // ProgressTextView.
            case 2:
            case 9: {
                binding.button.setVisibility(VISIBLE);
                binding.progressView.setVisibility(GONE);
                binding.button.setText(getText(R.string.carry_on, 0));
                binding.button.setTextColor(
                        ColorUtils.getColorStateList(getContext(), R.color.white),
                        ColorUtils.getColorStateList(getContext(), R.color.discover_button_progress_text)
                );
                binding.button.setProgress(mProgress);
                setBackgroundResource(R.drawable.bg_game_button_blue_progress);
                // Drawable levels run from 0 to 10000, so percent times 100 fills proportionally,
                // e.g. 45 becomes 4500; mutate keeps the level on this button's own drawable
                // instance.
                getBackground()
                        .mutate()
                        .setLevel(mProgress * 100);
                break;
            }
            case 5:
            case 12: {
                binding.button.setVisibility(VISIBLE);
                binding.progressView.setVisibility(GONE);
                binding.button.setText(getText(R.string.unzipping, 0));
                binding.button.setTextColor(
                        ColorUtils.getColorStateList(getContext(), R.color.white),
                        ColorUtils.getColorStateList(getContext(), R.color.discover_button_progress_text)
                );
                binding.button.setProgress(mProgress);
                setBackgroundResource(R.drawable.bg_game_button_blue_progress);
                getBackground()
                        .mutate()
                        .setLevel(mProgress * 100);
                break;
            }
            // These codes hide the text button and show the progress view in its state 2 over a
            // transparent background.
            case 3:
            case 7:
            case 10:
            case 14:
            case 16: {
                binding.button.setVisibility(GONE);
                binding.progressView.setVisibility(VISIBLE);
                binding.progressView.setState(2);
                setBackgroundResource(R.color.transparent);
                getBackground()
                        .mutate()
                        .setLevel(10000);
                break;
            }
            case 1: {
                binding.button.setVisibility(VISIBLE);
                binding.progressView.setVisibility(GONE);
                binding.button.setTextColor(ColorUtils.getColorStateList(getContext(), R.color.white));
                // Only the download label gets an icon; every other case passes 0.
                binding.button.setText(getText(R.string.download, R.drawable.ic_download));
                setBackgroundResource(R.drawable.bg_game_button_blue);
                getBackground()
                        .mutate()
                        .setLevel(10000);
                break;
            }
            // Shows the progress view in its state 1, with the current progress.
            case 4:
            case 11: {
                binding.button.setVisibility(GONE);
                binding.progressView.setVisibility(VISIBLE);
                binding.progressView.setState(1);
                binding.progressView.setProgress(mProgress);
                setBackgroundResource(R.color.transparent);
                getBackground()
                        .mutate()
                        .setLevel(10000);
                break;
            }
            case 8: {
                binding.button.setVisibility(VISIBLE);
                binding.progressView.setVisibility(GONE);
                binding.button.setText(getText(R.string.upgradeable, 0));
                binding.button.setTextColor(ColorUtils.getColorStateList(getContext(), R.color.white));
                // Upgradeable here and uninstall in case 0 set no level, leaving the drawable's
                // own.
                setBackgroundResource(R.drawable.bg_game_button_orange);
                break;
            }
            case 6:
            case 13: {
                binding.button.setVisibility(VISIBLE);
                binding.progressView.setVisibility(GONE);
                binding.button.setText(getText(R.string.install, 0));
                binding.button.setTextColor(ColorUtils.getColorStateList(getContext(), R.color.white));
                setBackgroundResource(R.drawable.bg_game_button_blue);
                getBackground()
                        .mutate()
                        .setLevel(10000);
                break;
            }
            case 0: {
                binding.button.setVisibility(VISIBLE);
                binding.progressView.setVisibility(GONE);
                // Text comes from AppContext.getString rather than this view's resources, then
                // goes through the CharSequence overload.
                binding.button.setText(getText(AppContext.getString(R.string.uninstall), 0));
                binding.button.setTextColor(ColorUtils.getColorStateList(getContext(), R.color.colorInstallDark));
                setBackgroundResource(R.drawable.bg_game_button_gray);
                break;
            }
        }
    }

    /**
     * Both overloads end in IconTextUtils.withIcon; this one resolves the text resource first.
     */
    private CharSequence getText(int textRes, int iconRes) {
        return this.getText(getResources().getText(textRes), iconRes);
    }

    private CharSequence getText(CharSequence text, int iconRes) {
        return IconTextUtils.withIcon(this.getContext(), text, iconRes);
    }

    /**
     * Progress before state, so applyState reads the new value when it sets the level and button
     * progress.
     */
    public void setPlugin(Plugin plugin) {
        setProgress(plugin.progress);
        setState(plugin.state);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Applied to whatever background is current, including transparent and non-progress ones.
        getBackground()
                .mutate()
                .setLevel(mProgress * 100);
        binding.progressView.setProgress(mProgress);
        binding.button.setProgress(mProgress);
        // Codes 4 and 11 also put the value on the button as a percentage, e.g. 45 becomes "45%".
        if (mState == 4 || mState == 11) {
            binding.button.setText(String.format(
                    Locale.getDefault(),
                    "%d%%",
                    mProgress
            ));
        }
    }

    /**
     * Reapplies the full look even when the code has not changed.
     */
    public void setState(int state) {
        mState = state;
        applyState(mState);
    }
}
