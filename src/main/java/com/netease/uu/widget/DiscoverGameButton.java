/*
 * A RelativeLayout-based button that shows a game's status as one of several numbered states, each
 * with its own text, icon, colours, background drawable and progress display. The constructor
 * reads boolean flags and a follow-style selector from XML attributes, reads two preferences
 * (fixed values in edit mode), then applies the starting state 1. setGame copies flags from a
 * Game, pushes its progress, and picks the state to display, which may be the game's own state or
 * be collapsed to 1 or 0. setState stores mState and calls applyState, which rebuilds the whole
 * look on every call, while setProgress updates the progress views between state changes. For
 * merge games in state 0, display passes to an embedded merge button, and the width to restore is
 * kept in savedWidth.
 */
package com.netease.uu.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.AutoSizeableTextView;

import com.netease.uu.R;
import com.netease.uu.model.Game;

import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.LanguageUtils;
import utils.RegionUtils;

import java.util.Locale;

import compat.ColorUtils;

import styleable.CircleProgressStyleable;
import styleable.SecondaryFollowStyle;

import databinding.DiscoverGameButtonBinding;

import style.CircleFollowStyle;
import style.DefaultFollowStyle;

import follow.FollowStyle;

import com.netease.ps.share.helper.DensityUtils;
import helper.IconTextUtils;
import com.netease.ps.framework.utils.StringUtils;

public class DiscoverGameButton extends RelativeLayout {

    /**
     * Last Game given to setGame. It is null until then, so applyState checks it for null before
     * reading it.
     */
    private Game mGame;
    /**
     * mBoosted, mBoostable, mIgnoreInstall and mDownloadLimit are copied from the game in setGame
     * and only read in applyState.
     */
    private boolean mBoosted;
    private boolean mBoostable;
    private boolean mIgnoreInstall;
    private boolean mDownloadLimit;
    /**
     * Code of the state currently shown. It starts at 1, and setProgress reads it to decide
     * whether the percentage text must be rewritten.
     */
    private int mState = 1;
    /**
     * Progress is scaled by 100 into a Drawable level, whose range is 0 to 10000. A progress of
     * 100 gives the full level 10000, and 37 gives 3700.
     */
    private int mProgress = 0;
    private boolean mDisplayIcon = true;
    private boolean mDisplayText = true;
    private boolean mAlwaysDisableText = false;
    /**
     * Stays null when the view is built without attributes. States 15 and 17 read it, so a style
     * must first be set through applyFollowStyle in that case.
     */
    private FollowStyle mFollowStyle;
    private boolean mSmallStyle, mSmallTextStyle, mPreferBoost, mDownloadingCircleStyle, mGameDetail, mUZoneStyle;
    /**
     * Set once in the constructor and used by setGame and by state 1 to decide whether downloading
     * is offered.
     */
    private final boolean mShowDownload, mAllowRedirect;
    /**
     * Public so callers can reach the inflated child views directly.
     */
    public final DiscoverGameButtonBinding binding;

    public DiscoverGameButton(Context context) {
        this(context, null);
    }

    public DiscoverGameButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: inflation creates the child views that every later step uses, and the flags
     * must be read before the first applyState renders them.
     */
    public DiscoverGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this view as its parent, so the children are attached here.
        binding = DiscoverGameButtonBinding.inflate(LayoutInflater.from(context), this);
        // Loads a state-list animator that animates the whole button between its view states.
        setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.button_state_list));

        binding.text.setTypeface(Typeface.DEFAULT_BOLD);
        boolean isFollowStyle = false;
        if (attrs != null) {
            // Attributes are read by index from the CircleProgressStyleable array. Any attribute
            // not set keeps the default passed to each getter.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CircleProgressStyleable.DISCOVER_GAME_BUTTON, defStyleAttr, 0);
            boolean displayIcon = typedArray.getBoolean(1, mDisplayIcon);
            mDisplayText = typedArray.getBoolean(2, true);
            mAlwaysDisableText = typedArray.getBoolean(0, false);
            mSmallStyle = typedArray.getBoolean(7, false);
            mSmallTextStyle = typedArray.getBoolean(8, false);
            mPreferBoost = typedArray.getBoolean(6, false);
            mDownloadingCircleStyle = typedArray.getBoolean(3, false);
            mGameDetail = typedArray.getBoolean(5, false);
            mUZoneStyle = typedArray.getBoolean(9, false);
            // Both small variants start at 12sp and auto-size uniformly between 8sp and 12sp in
            // 1sp steps, so long labels shrink to fit.
            if (mSmallStyle || mSmallTextStyle) {
                binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                ProgressTextView text = binding.text;
                // The call is the same in both branches. On API 27+ TextView supports it natively;
                // below that it runs only when the view implements the AndroidX
                // AutoSizeableTextView interface, and otherwise auto-sizing is skipped.
                if (Build.VERSION.SDK_INT >= 27) {
                    text.setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                } else if (text instanceof AutoSizeableTextView) {
                    text.setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                }
            }
            // Stored before any state is applied, because getText checks mDisplayIcon whenever a
            // label is built.
            setDisplayIcon(displayIcon);

            // A result of -1 means the attribute is absent. isFollowStyle is used only for the
            // edit-mode preview below.
            int followStyleValue = typedArray.getInt(4, -1);
            isFollowStyle = followStyleValue != -1;
            // Value 1 selects CircleFollowStyle and 2 selects SecondaryFollowStyle. Any other
            // value, including -1 and 0, falls back to DefaultFollowStyle.
            switch (followStyleValue) {
                case 1:
                    mFollowStyle = new CircleFollowStyle();
                    break;
                case 2:
                    mFollowStyle = new SecondaryFollowStyle();
                    break;
                default:
                    mFollowStyle = new DefaultFollowStyle();
                    break;
            }
            // Returns the TypedArray to the framework's pool. It must not be read after this.
            typedArray.recycle();
        }

        // In the layout editor the preferences are not read. Download is shown as enabled and
        // redirect as disabled.
        if (isInEditMode()) {
            mShowDownload = true;
            mAllowRedirect = false;
        } else {
            mShowDownload = AppPrefs.isShowDownload();
            mAllowRedirect = AppPrefs.isAllowRedirect();
        }
        // Renders the starting state 1 before any game is set.
        applyState(mState);

        // Edit-mode preview only: a view with a follow style shows the followed state 15, and any
        // other view shows the download state 1.
        if (isInEditMode()) {
            if (isFollowStyle) {
                setState(15);
            } else {
                setState(1);
            }
        }
    }

    /**
     * Re-applies the current state so the new style's icon, text colour and background show at
     * once in states 15 and 17.
     */
    public void applyFollowStyle(FollowStyle followStyle) {
        mFollowStyle = followStyle;
        applyState(mState);
    }

    /**
     * Rebuilds the view for the given state without storing it; setState is the caller that
     * records mState. The merge button's game is cleared on every call. A width saved earlier is
     * written back first, and since savedWidth is never cleared, each later call applies it again.
     * A state code that no case lists changes nothing beyond these two resets.
     */
    public void applyState(int state) {
        binding.mergeGameButton.setGame(null);
        if (savedWidth != Integer.MIN_VALUE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = savedWidth;
            setLayoutParams(params);
        }

        switch (state) {
            case 0:
                binding.text.setVisibility(VISIBLE);
                binding.loadingView.setVisibility(GONE);

                binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_green);
                binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                // A game that cannot be boosted only offers open.
                if (!mBoostable) {
                    binding.text.setText(getText(R.string.open, 0));
                } else {
                    // A boosted game shows the boosting label, and the small style also switches
                    // to the timer background and accent text colour.
                    if (mBoosted) {
                        binding.text.setText(getText(R.string.boosting, 0));
                        if (mSmallStyle) {
                            binding.buttonBackground.setBackgroundResource(R.drawable.button_time);
                            binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.accelerate_button_text));
                        }
                    } else if (mGame != null && mGame.isMergeGame()) {
                        binding.text.setVisibility(GONE);
                        binding.mergeGameButton.setDisplayIcon(mDisplayIcon);
                        binding.mergeGameButton.setDisplayText(mDisplayText);
                        binding.mergeGameButton.setSmallStyle(mSmallStyle);
                        binding.mergeGameButton.setAlwaysDisableText(mAlwaysDisableText);
                        binding.mergeGameButton.setSmallTextStyle(mSmallTextStyle);
                        if (mUZoneStyle) {
                            binding.mergeGameButton.enableStyleForUZoneButton();
                        }
                        // Outside game detail, the current width is saved in savedWidth and
                        // replaced by WRAP_CONTENT, so the next applyState can put it back.
                        if (mGameDetail) {
                            binding.mergeGameButton.enableStyleForGameDetail();
                        } else {
                            ViewGroup.LayoutParams params = getLayoutParams();
                            savedWidth = params.width;
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        binding.mergeGameButton.setGame(mGame);
                        // A transparent background lets the merge button supply its own look.
                        binding.buttonBackground.setBackgroundResource(R.color.transparent);
                        binding.mergeGameButton.setVisibility(VISIBLE);
                    } else if (mUZoneStyle) {
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_uzone_game_button);
                        binding.text.setText(getText(R.string.u_zone_boost, 0));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.common_green));
                    } else {
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_green);
                        binding.text.setText(getText(R.string.boost, R.drawable.ic_lightning));
                    }
                }
                break;
            case 1:
                binding.text.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);

                if (mSmallStyle) {
                    // The small style offers download only when redirect, showing downloads or
                    // ignoring install allows it and the game is not download-limited. Otherwise
                    // it falls through to import, the Google Play discover label, or the disabled
                    // non_install label, in that order.
                    if ((mAllowRedirect || mShowDownload || mIgnoreInstall) && !mDownloadLimit) {
                        binding.text.setText(getText(mGame != null && mGame.importable ?
                                R.string.u_zone_game_importable : R.string.download, 0));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                                ColorUtils.getColor(getContext(), R.color.discover_button_progress_text));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_transparent);
                    } else if (mGame != null && mGame.importable) {
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                                ColorUtils.getColor(getContext(), R.color.discover_button_progress_text));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_transparent);
                        binding.text.setText(getText(R.string.u_zone_game_importable, 0));
                    } else if (RegionUtils.isGooglePlayRegion() && mGame != null && StringUtils.isNotEmpty(mGame.googlePlayUrl)) {
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                                ColorUtils.getColor(getContext(), R.color.discover_button_progress_text));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_transparent);
                        binding.text.setText(getText(R.string.discover, 0));
                    } else {
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.discover_button_disable_text));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_disable);
                        binding.text.setText(getText(R.string.non_install, 0));
                    }
                } else if (mUZoneStyle) {
                    if (mGame != null && mGame.importable) {
                        binding.text.setText(getText(R.string.import_to_u_zone, 0));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.common_green));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_uzone_game_button);
                    } else {
                        binding.text.setText(getText(R.string.u_zone_download, R.drawable.ic_download_blue));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.tutorial_text_color));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_gray);
                    }
                } else {
                    int textResId;
                    // An importable game always gets the importable label. Otherwise game detail
                    // pages say local download.
                    if (mGame != null && mGame.importable) {
                        textResId = R.string.u_zone_game_importable;
                    } else {
                        textResId = mGameDetail ? R.string.local_download : R.string.download;
                    }
                    // The download icon is always shown in the editor preview, and otherwise only
                    // where LanguageUtils allows it.
                    if (isInEditMode() || LanguageUtils.showDownloadIcon()) {
                        binding.text.setText(getText(textResId, R.drawable.ic_download));
                    } else {
                        binding.text.setText(getText(textResId, 0));
                    }
                    binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                    binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_blue);
                }
                // Forces the full level, because the same background view also shows progress
                // fills in other states.
                binding.buttonBackground.getBackground().mutate().setLevel(10000);
                break;
            // States 2 and 9 show the carry_on label over a partial fill. For example, progress 45
            // sets level 4500.
            case 2:
            case 9:
                binding.text.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);

                binding.text.setText(getText(R.string.carry_on, 0));
                binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                        ColorUtils.getColor(getContext(), R.color.discover_button_progress_text));
                binding.text.setProgress(mProgress);

                binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_blue_progress);
                binding.buttonBackground.getBackground().mutate().setLevel(mProgress * 100);
                break;
            // States 5 and 12 look the same as 2 and 9 but show the unzipping label.
            case 5:
            case 12:
                binding.text.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);

                binding.text.setText(getText(R.string.unzipping, 0));
                binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                        ColorUtils.getColor(getContext(), R.color.discover_button_progress_text));
                binding.text.setProgress(mProgress);

                binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_blue_progress);
                binding.buttonBackground.getBackground().mutate().setLevel(mProgress * 100);
                break;
            // States 4 and 11 show progress either as the circular loading view or as percentage
            // text over a partial fill.
            case 4:
            case 11:
                if (mDownloadingCircleStyle) {
                    binding.text.setVisibility(GONE);
                    binding.loadingView.setVisibility(VISIBLE);
                    binding.loadingView.setState(1);
                    binding.loadingView.setProgress(mProgress);

                    binding.buttonBackground.setBackgroundResource(R.color.transparent);
                    binding.buttonBackground.getBackground().mutate().setLevel(10000);
                } else {
                    binding.text.setVisibility(View.VISIBLE);
                    binding.loadingView.setVisibility(View.GONE);

                    // Formats the number with the default locale, so progress 37 becomes "37%".
                    binding.text.setText(getText(String.format(Locale.getDefault(), "%d%%", mProgress), 0));
                    binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                            ColorUtils.getColor(getContext(), R.color.discover_button_progress_text));
                    binding.text.setProgress(mProgress);

                    binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_blue_progress);
                    binding.buttonBackground.getBackground().mutate().setLevel(mProgress * 100);
                }
                break;
            // These states show the loading view in its state 2 instead of text. INVISIBLE keeps
            // the text's layout space, so the button keeps its size.
            case 3:
            case 7:
            case 10:
            case 14:
            case 16:
                binding.text.setVisibility(INVISIBLE);
                binding.loadingView.setVisibility(VISIBLE);
                binding.loadingView.setState(2);

                binding.buttonBackground.setBackgroundResource(R.color.transparent);
                binding.buttonBackground.getBackground().mutate().setLevel(10000);
                break;
            // States 6 and 13 show the install label on a full blue background.
            case 6:
            case 13:
                binding.text.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);
                binding.text.setText(getText(R.string.install, 0));
                binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_blue);
                binding.buttonBackground.getBackground().mutate().setLevel(10000);
                break;
            case 8:
                // With prefer-boost set, state 8 is sent through setState, so mState becomes 0 and
                // the button looks like state 0.
                if (mPreferBoost) {
                    setState(0);
                } else {
                    binding.text.setVisibility(View.VISIBLE);
                    binding.loadingView.setVisibility(View.GONE);
                    if (mSmallStyle) {
                        binding.text.setText(getText(R.string.upgradeable, 0));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white),
                                ColorUtils.getColor(getContext(), R.color.game_button_upgrade_text));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_orange_transparent);
                    } else if (mUZoneStyle) {
                        binding.text.setText(getText(R.string.u_zone_update, 0));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.game_button_upgrade_text));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_uzone_game_button_update);
                    } else {
                        binding.text.setText(getText(mGameDetail ? R.string.local_update : R.string.upgradeable, 0));
                        binding.text.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
                        binding.buttonBackground.setBackgroundResource(R.drawable.bg_game_button_orange);
                    }
                    binding.buttonBackground.getBackground().mutate().setLevel(10000);
                }
                break;
            // States 15 and 17 take icon, text colour and background from mFollowStyle, passing
            // true for followed and false for not followed.
            case 15:
                binding.text.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);
                binding.text.setText(getText(R.string.preview_game_followed, mFollowStyle.getIconRes(true)));
                binding.text.setTextColor(ColorUtils.getColor(getContext(), mFollowStyle.getTextColorRes(true)));
                binding.buttonBackground.setBackgroundResource(mFollowStyle.getBackgroundRes(true));
                break;
            case 17:
                binding.text.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);
                binding.text.setText(getText(R.string.preview_game_follow, mFollowStyle.getIconRes(false)));
                binding.text.setTextColor(ColorUtils.getColor(getContext(), mFollowStyle.getTextColorRes(false)));
                binding.buttonBackground.setBackgroundResource(mFollowStyle.getBackgroundRes(false));
                break;
        }
    }

    /**
     * Resolves the string resource and hands it to the CharSequence overload, which decides
     * whether the icon is added.
     */
    public CharSequence getText(int textResId, int drawable) {
        return getText(getResources().getText(textResId), drawable);
    }

    /**
     * When icons are turned off, the plain text is returned and the drawable argument is ignored.
     */
    public CharSequence getText(CharSequence text, int drawable) {
        if (!mDisplayIcon) {
            return text;
        }
        return IconTextUtils.withIcon(getContext(), text, drawable);
    }

    /**
     * Null or empty text leaves the view unchanged. Otherwise the background is pinned to the
     * current height, and the view's height grows by 10dp to fit the bubble above it. Each call
     * adds another 10dp.
     */
    public void setBubbleText(String text) {
        if (StringUtils.isNotEmpty(text)) {
            ViewGroup.LayoutParams params = getLayoutParams();
            binding.buttonBackground.getLayoutParams().height = params.height;
            params.height += DensityUtils.dpToPx(getContext(), 10);

            binding.bubble.setVisibility(View.VISIBLE);
            binding.bubble.setText(text);
        }
    }

    /**
     * Grows the view by the same 10dp as a visible bubble but keeps the bubble hidden, so buttons
     * with and without bubbles line up. Repeated calls also add 10dp each time.
     */
    public void setBubbleTextInvisible() {
        ViewGroup.LayoutParams params = getLayoutParams();
        binding.buttonBackground.getLayoutParams().height = params.height;
        params.height += DensityUtils.dpToPx(getContext(), 10);

        binding.bubble.setVisibility(View.INVISIBLE);
    }

    /**
     * Integer.MIN_VALUE means no width is waiting to be restored.
     */
    private int savedWidth = Integer.MIN_VALUE;

    /**
     * Only stores the flag. It takes effect at the next applyState.
     */
    public void setDisplayIcon(boolean displayIcon) {
        mDisplayIcon = displayIcon;
    }

    /**
     * The game must not be null, since its fields are read straight away. Progress is set before
     * the state so the state renders with the new value.
     */
    public void setGame(Game game) {
        mGame = game;
        mBoosted = mGame.isBoosted;
        mBoostable = mGame.boostable;
        mIgnoreInstall = mGame.ignoreInstall;
        mDownloadLimit = mGame.checkDownloadLimit();
        setProgress(mGame.progress);
        // Because && binds tighter than ||, the game's own state is kept when downloads are shown
        // and not limited, or whenever the game is offline. For example, an online game in state 4
        // with downloads hidden shows state 1.
        if (mShowDownload && !mDownloadLimit || !mGame.online) {
            setState(mGame.state);
        } else if (mGame.state >= 1 && mGame.state <= 6) {
            setState(1);
        } else if (RegionUtils.isGooglePlayRegion() && StringUtils.isNotEmpty(mGame.googlePlayUrl) &&
                (mGame.state >= 8 && mGame.state <= 13)) {
            setState(mGame.state);
        } else {
            setState(0);
        }
    }

    /**
     * Updates the background level, the loading view and the text's progress together, so any of
     * them can be visible without a state change.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        binding.buttonBackground.getBackground().mutate().setLevel(mProgress * 100);
        binding.loadingView.setProgress(mProgress);
        binding.text.setProgress(mProgress);
        // Only states 4 and 11 show the number as text, and it is written here without an icon.
        // For example, progress 80 gives "80%".
        if (mState == 4 || mState == 11) {
            binding.text.setText(String.format(Locale.getDefault(), "%d%%", mProgress));
        }
    }

    /**
     * Stores the state first, because setProgress later checks mState to decide on text updates.
     */
    public void setState(int state) {
        mState = state;
        applyState(mState);
    }
}
