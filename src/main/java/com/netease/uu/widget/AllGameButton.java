/*
 * Draws one game action button whose look comes from an integer state: an icon, a two-colour
 * progress title or a spinner, shown over a background drawable. Callers set the boolean flags and
 * then call setState, which stores the state and runs applyState to choose what is visible, the
 * text, the colours and the background. setProgress updates the fill level and the percentage text
 * without rebuilding the rest. The paused and downloading states reuse one shared progress
 * drawable as the background, and its level follows mProgress.
 */
package com.netease.uu.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.a_2;

import butterknife.ButterKnife;

import com.netease.ps.framework.utils.z;
import com.netease.uu.R;
import com.netease.uu.utils.u0;

import java.util.Locale;

public class AllGameButton extends FrameLayout {
    ImageView mIcon;
    ProgressTextView mTitle;
    CircularProgressView mLoading;

    /**
     * Starts at 1, so the constructor's first applyState call draws the not-installed look.
     */
    private int mState = 1;
    private int mProgress = 0;
    /**
     * Loaded once in the constructor and reused as the background in the paused and downloading
     * states, instead of being reloaded for each state change.
     */
    private Drawable mProgressDrawable;

    /**
     * These flags are read only by applyState, in states 0 and 1. Their setters do not redraw
     * anything, so a change is seen only at the next setState call.
     */
    private boolean mBoostable;
    private boolean mBoosted;
    private boolean mIsConsole;
    private boolean mShowDownload;
    private boolean mAllowRedirect;
    private boolean mHuaweiDownloadLimit;
    private boolean mXiaomiDownloadLimit;

    public AllGameButton(Context context) {
        this(context, null);
    }

    public AllGameButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before binding, because the binder finds icon, title and
        // loading by id among this view's children. applyState below then uses those bound fields.
        inflate(context, R.layout.layout_all_game_button, this);
        ButterKnife.a(this);

        if (z.i()) {
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.button_state_list));
        }

        // Both values are read only here, so a later change in what these calls return does not
        // reach an existing button.
        mShowDownload = u0.u1();
        mAllowRedirect = u0.a();

        mProgressDrawable = context.getResources().getDrawable(R.drawable.bg_all_game_button_download_progress);

        applyState();
    }

    public void setBoostable(boolean boostable) {
        mBoostable = boostable;
    }

    public void setBoosted(boolean boosted) {
        mBoosted = boosted;
    }

    public void setConsole(boolean isConsole) {
        mIsConsole = isConsole;
    }

    public void setHuaweiDownloadLimit(boolean huaweiDownloadLimit) {
        mHuaweiDownloadLimit = huaweiDownloadLimit;
    }

    public void setXiaomiDownloadLimit(boolean xiaomiDownloadLimit) {
        mXiaomiDownloadLimit = xiaomiDownloadLimit;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Drawable levels run from 0 to 10000, so a percentage from 0 to 100 is multiplied by 100;
        // for example, 37 becomes level 3700. The level is applied to whatever background is
        // current, which is not always mProgressDrawable.
        getBackground().setLevel(mProgress * 100);
        mTitle.setProgress(mProgress);

        // downloading states show the percentage as text
        if (mState == 4 ||
                mState == 10) {
            mTitle.setText(String.format(Locale.getDefault(), "%d%%", mProgress));
        }
    }

    /**
     * The look is always reapplied, even when the state has not changed, and this is how flag
     * changes made through the setters take effect.
     */
    public void setState(int state) {
        mState = state;
        applyState();
    }

    /**
     * Each case sets the visibility of the icon, title and spinner and chooses a background.
     * Paired states such as 2 and 8, or 4 and 10, share one look, and the spinner shows only in
     * the waiting states.
     */
    private void applyState() {
        switch (mState) {
            // not installed
            case 1:
                mLoading.setVisibility(GONE);
                // && binds tighter than ||, so this reads as (no redirect and no download and not
                // console) or either vendor limit. For example, with redirect allowed and the
                // Huawei limit set, the button still shows the disabled text.
                if (!mAllowRedirect && !mShowDownload && !mIsConsole || mHuaweiDownloadLimit || mXiaomiDownloadLimit) {
                    mIcon.setVisibility(GONE);
                    mTitle.setVisibility(VISIBLE);
                    mTitle.setText(R.string.non_install);
                    mTitle.setTextColor(a_2.b(getContext(), R.color.color_gray_light));
                    setBackgroundResource(R.drawable.bg_all_game_button_disabled);
                    mProgressDrawable.setLevel(0);
                } else {
                    mIcon.setVisibility(VISIBLE);
                    mTitle.setVisibility(GONE);
                    mIcon.setImageResource(R.drawable.ic_btn_download);
                    setBackgroundResource(R.drawable.bg_all_game_button_downloadable);
                }
                break;

            // installed
            case 0:
                if (!mBoostable) {
                    mIcon.setVisibility(GONE);
                    mTitle.setVisibility(VISIBLE);
                    mTitle.setText(R.string.open);
                    mTitle.setTextColor(a_2.b(getContext(), R.color.white));
                    setBackgroundResource(R.drawable.bg_all_game_button_installed);
                } else if (mBoosted) {
                    mIcon.setVisibility(GONE);
                    mTitle.setVisibility(VISIBLE);
                    mTitle.setText(R.string.boosting);
                    mTitle.setTextColor(a_2.b(getContext(), R.color.follow_button_text));
                    setBackgroundResource(R.drawable.bg_all_game_button_follow);
                } else {
                    mIcon.setVisibility(VISIBLE);
                    mTitle.setVisibility(GONE);
                    mIcon.setImageResource(R.drawable.ic_btn_boost);
                    setBackgroundResource(R.drawable.bg_all_game_button_installed);
                }
                mLoading.setVisibility(GONE);
                mProgressDrawable.setLevel(0);
                break;

            // installable
            case 6:
            case 12:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.install);
                mTitle.setTextColor(a_2.b(getContext(), R.color.install_button_text));
                setBackgroundResource(R.drawable.bg_all_game_button_installable);
                mLoading.setVisibility(GONE);
                mProgressDrawable.setLevel(0);
                break;

            // upgradeable
            case 7:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.upgradeable);
                mTitle.setTextColor(a_2.b(getContext(), R.color.upgrade_button_text));
                setBackgroundResource(R.drawable.bg_all_game_button_upgradeable);
                mLoading.setVisibility(GONE);
                mProgressDrawable.setLevel(0);
                break;

            // paused, can carry on
            case 2:
            case 8:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.carry_on);
                mTitle.setTextColor(a_2.b(getContext(), R.color.white),
                        a_2.b(getContext(), R.color.all_game_progress_text_green));
                mTitle.setProgress(mProgress);
                mLoading.setVisibility(GONE);
                // The level is set before the drawable becomes the background, so it paints the
                // current progress as soon as it is shown.
                mProgressDrawable.setLevel(mProgress * 100);
                setBackgroundDrawable(mProgressDrawable);
                break;

            // waiting
            case 3:
            case 9:
            case 14:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.bg_all_game_button_waiting);
                mProgressDrawable.setLevel(0);
                break;

            // downloading
            case 4:
            case 10:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(String.format(Locale.getDefault(), "%d%%", mProgress));
                mTitle.setTextColor(a_2.b(getContext(), R.color.white),
                        a_2.b(getContext(), R.color.all_game_progress_text_green));
                mTitle.setProgress(mProgress);
                mLoading.setVisibility(GONE);
                mProgressDrawable.setLevel(mProgress * 100);
                setBackgroundDrawable(mProgressDrawable);
                break;

            // unzipping
            case 5:
            case 11:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.unzipping);
                mTitle.setTextColor(a_2.b(getContext(), R.color.white),
                        a_2.b(getContext(), R.color.all_game_progress_text_blue));
                mTitle.setProgress(mProgress);
                mLoading.setVisibility(GONE);
                // Unzipping uses its own drawable instead of mProgressDrawable. The level has to
                // be set after setBackgroundResource, because only then does getBackground return
                // the new drawable.
                setBackgroundResource(R.drawable.bg_all_game_button_unzip_progress);
                getBackground().setLevel(mProgress * 100);
                break;

            // preview game, followed
            case 13:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.preview_game_followed);
                mTitle.setTextColor(a_2.b(getContext(), R.color.white));
                setBackgroundResource(R.drawable.bg_all_game_button_followed);
                mLoading.setVisibility(GONE);
                break;

            // preview game, not followed
            case 15:
                mIcon.setVisibility(GONE);
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(R.string.preview_game_follow);
                mTitle.setTextColor(a_2.b(getContext(), R.color.follow_button_text));
                setBackgroundResource(R.drawable.bg_all_game_button_follow);
                mLoading.setVisibility(GONE);
                break;
            // Any other state leaves the icon, title, spinner and background as they were.
            default:
                break;
        }
    }
}
