/*
 * Shows a merge-game selector whose label or icon reflects the area chosen for a merge game, and
 * passes clicks up to the nearest DiscoverGameButton ancestor. initView inflates the layout and
 * builds the binding. setGame stores the game and hides the view for anything that is not a merge
 * game. For a merge game it wires two click paths: the whole button either forwards to the
 * ancestor or falls back to "more", which opens MergeGameDialog. updateCurrentSelectedGame picks
 * the label from the chosen game and the mAlwaysDisableText and mForUZoneDetail flags, so styling
 * setters only show their effect on the next setGame or dialog choice.
 */
package com.netease.uu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.dialog.MergeGameDialog;
import com.netease.uu.model.Game;

import com.netease.uu.utils.AppPrefs;

import compat.ColorUtils;

import databinding.LayoutMergeGameButtonBinding;

import task.IndexedTask;

import com.netease.ps.share.helper.DensityUtils;

import com.netease.ps.framework.listener.ViewClickListener;

public class MergeGameButton extends LinearLayout {

    /**
     * Game last passed to setGame, possibly null; updateCurrentSelectedGame does nothing unless it
     * is a merge game.
     */
    private Game mGame;
    private LayoutMergeGameButtonBinding binding;
    /**
     * When true the label stays hidden and only the icon shows, whatever area is selected.
     */
    private boolean mAlwaysDisableText;
    /**
     * Set by enableStyleForUZoneButton; with no selection it switches to the U-zone label and
     * keeps the icon hidden.
     */
    private boolean mForUZoneDetail;

    public MergeGameButton(Context context) {
        this(context, null, 0);
    }

    public MergeGameButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergeGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Climbs the parent chain one level at a time and returns the first DiscoverGameButton, or
     * null when the chain ends without one; both click paths forward to this view.
     */
    private View getTargetParent() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof DiscoverGameButton) {
                return (View) parent;
            }
            parent = ((View) parent).getParent();
        }
        return null;
    }

    private void initView() {
        // Inflated without attaching and then added, so the inflated root becomes this layout's
        // child.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_merge_game_button, this, false);
        addView(root);
        ConstraintLayout layout = (ConstraintLayout) root;
        // id of the view that is looked up, reported if it is missing
        int missingId = R.id.mg_icon;
        // Children are looked up in order and missingId is advanced before each lookup, so the
        // exception names the first absent one: with mg_icon and mg_more present but no mg_name,
        // missingId is mg_name when the chain stops.
        ImageView icon = (ImageView) ViewBindings.findChildViewById(root, R.id.mg_icon);
        if (icon != null) {
            missingId = R.id.mg_more;
            ImageView more = (ImageView) ViewBindings.findChildViewById(root, R.id.mg_more);
            if (more != null) {
                missingId = R.id.mg_name;
                TextView name = (TextView) ViewBindings.findChildViewById(root, R.id.mg_name);
                if (name != null) {
                    missingId = R.id.segment_line;
                    ImageView segmentLine = (ImageView) ViewBindings.findChildViewById(root, R.id.segment_line);
                    if (segmentLine != null) {
                        binding = new LayoutMergeGameButtonBinding(layout, layout, icon, more, name, segmentLine);
                        setBackgroundResource(R.drawable.bg_game_button_green);
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the binding needs every child, so construction
        // fails.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Extends the touch area of the "more" button onto the grandparent view.
    private void updateTouchDelegate() {
        // Needs both a parent and a grandparent; if the view is not attached two levels deep, no
        // delegate is installed.
        View parentView = (View) getParent();
        if (parentView != null) {
            Rect childRect = new Rect();
            parentView.getHitRect(childRect);
            View gameButton = (View) parentView.getParent();
            if (gameButton != null) {
                Rect viewRect = new Rect();
                binding.more.getHitRect(viewRect);

                // The "more" rectangle is measured inside this button; adding the parent's left
                // and top moves it into the grandparent's space, e.g. parent at (100, 10) and
                // "more" at (50, 5, 74, 29) give (150, 15, 174, 39).
                viewRect.offset(childRect.left, childRect.top);
                // Only the right edge grows, by 20 dp, e.g. 60 px at density 3.
                viewRect.right += DensityUtils.dpToPx(getContext(), 20.0f);
                // A view holds one delegate, so this replaces any earlier one; setGame removes it
                // for non-merge games.
                gameButton.setTouchDelegate(new TouchDelegate(viewRect, binding.more));
            }
        }
    }

    public static void applyTouchDelegate(MergeGameButton button) {
        button.updateTouchDelegate();
    }

    /**
     * A null argument means use the area the merge game already has selected; a non-null one is
     * the dialog's pick. With text allowed, a selection shows its asSubName without the icon, and
     * no selection shows the boost label. With mAlwaysDisableText set, both branches show only the
     * icon.
     */
    private void updateCurrentSelectedGame(final Game game) {
        if (mGame != null && mGame.isMergeGame()) {
            Game selectedGame = null;
            if (game != null) {
                selectedGame = game;
            } else {
                selectedGame = mGame.getSelectedAreaGameOfMergeGame();
            }
            if (selectedGame != null) {
                if (mAlwaysDisableText) {
                    setDisplayText(false);
                    setDisplayIcon(true);
                } else {
                    setDisplayText(true);
                    setDisplayIcon(false);
                    binding.name.setText(selectedGame.asSubName);
                }
            } else {
                if (mAlwaysDisableText) {
                    setDisplayText(false);
                    setDisplayIcon(true);
                } else {
                    setDisplayText(true);
                    setDisplayIcon(!mForUZoneDetail);
                    binding.name.setText(mForUZoneDetail ? R.string.u_zone_boost : R.string.boost);
                }
            }
        }

    }

    /**
     * Sets this view's width to -1, MATCH_PARENT; getLayoutParams must be non-null, so call this
     * after the view has been given layout params.
     */
    public void enableStyleForGameDetail() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.name.getLayoutParams();
        lp.startToStart = R.id.container;
        binding.name.setLayoutParams(lp);
        getLayoutParams().width = -1;
    }

    /**
     * The label text that depends on the flag is only refreshed by the next
     * updateCurrentSelectedGame.
     */
    public void enableStyleForUZoneButton() {
        mForUZoneDetail = true;
        setBackgroundResource(R.drawable.bg_uzone_game_button);
        binding.name.setTextColor(ColorUtils.getColorStateList(getContext(), R.color.common_green));
        binding.more.setImageResource(R.drawable.ic_expand_downward);
    }

    /**
     * Passing false only clears the flag; it neither shows the label again nor undoes the icon
     * margins.
     */
    public void setAlwaysDisableText(boolean disable) {
        this.mAlwaysDisableText = disable;
        if (disable) {
            binding.name.setVisibility(GONE);
            {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.icon.getLayoutParams();
                if (layoutParams != null) {
                    // 12 dp on each side of the icon, e.g. 24 px at density 2.
                    layoutParams.leftMargin = layoutParams.rightMargin =
                            ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics())));
                    binding.icon.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void setDisplayIcon(boolean display) {
        binding.icon.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayText(boolean display) {
        binding.name.setVisibility(display ? VISIBLE : GONE);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setGame(final Game game) {
        mGame = game;
        if (game != null && game.isMergeGame()) {
            setVisibility(VISIBLE);
            setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // When AppPrefs holds a non-empty value for this game, the click goes to the
                    // DiscoverGameButton ancestor; otherwise, or when detached, it acts as a tap
                    // on "more".
                    if (getParent() != null && !TextUtils.isEmpty(AppPrefs.getGameValue(game))) {
                        View target = getTargetParent();
                        if (target != null) {
                            target.performClick();
                        }
                    } else {
                        binding.more.performClick();
                    }
                }
            });

            binding.more.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // After an area is picked, the label is refreshed with it and the click is
                    // forwarded to the ancestor, so choosing also triggers that button.
                    MergeGameDialog.GameSelectListener l = new MergeGameDialog.GameSelectListener(game) {
                        @Override
                        public void onSelected(Game game) {
                            updateCurrentSelectedGame(game);
                            View target = getTargetParent();
                            if (target != null) {
                                target.performClick();
                            }
                        }
                    };
                    MergeGameDialog.showMergeGameDialog(getContext(), l, 1);
                }
            });

            // Queued with post, so it runs on the UI thread after setGame returns rather than
            // inside it.
            post(new IndexedTask(this, 17));

            updateCurrentSelectedGame(null);
        } else {
            // For a null or non-merge game, the grandparent's delegate, where updateTouchDelegate
            // installs it, is cleared so no tap area is left behind.
            setVisibility(GONE);
            View parent = (View) getParent();
            if (parent != null) {
                View targetParent = (View) parent.getParent();
                if (targetParent != null) {
                    targetParent.setTouchDelegate(null);
                }
            }
        }
    }

    /**
     * Only shrinks the label to 12 sp; false leaves the current size.
     */
    public void setSmallStyle(boolean small) {
        if (small) {
            binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Also drops bold and caps the label at 70 dp wide; false changes nothing.
     */
    public void setSmallTextStyle(boolean smallText) {
        if (smallText) {
            binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.name.setTypeface(binding.name.getTypeface(), Typeface.NORMAL);
            binding.name.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
        }
    }
}
