/*
 * Shows a game's optional extras below a boost row: a tag list with a divider above it, and a
 * clickable title. setGame decides what is visible for the game and wires up the title click. A
 * click logs analytics and counts toward the shown extra's click limit in the shared
 * BoostItemExtraStore state. When the limit is hit, it moves to the next extra and announces the
 * change over EventBus, then opens the link. startAnimation folds or unfolds the content according
 * to the game's collapse flag.
 */
package com.netease.uu.widget;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.BoostItemExtra;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BoostItemExtraTitleClickLog;

import databinding.BoostItemExtraLayoutBinding;

import java.util.Map;

import com.netease.ps.framework.listener.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

import analytics.Analytics;

import utils.BoostItemExtraStore;
import utils.GameExtraChangedEvent;
import com.netease.uu.utils.LinkUtils;

public class BoostItemExtraLayout extends LinearLayout {

    private BoostItemExtraLayoutBinding binding;

    public BoostItemExtraLayout(Context context) {
        super(context);
        initView(context);
    }

    public BoostItemExtraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoostItemExtraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.boost_item_extra_layout, this);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.bie_tag_list;
        // The lookups run in a fixed order and missingId tracks the current one, so the exception
        // names the first of the five views that is absent.
        BoostItemExtraTagsLayout tagList = (BoostItemExtraTagsLayout) ViewBindings.findChildViewById(this, R.id.bie_tag_list);
        if (tagList != null) {
            missingId = R.id.bie_title;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.bie_title);
            if (title != null) {
                missingId = R.id.bie_title_button;
                AppCompatTextView titleButton = (AppCompatTextView) ViewBindings.findChildViewById(this, R.id.bie_title_button);
                if (titleButton != null) {
                    missingId = R.id.bie_title_container;
                    RelativeLayout titleContainer = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.bie_title_container);
                    if (titleContainer != null) {
                        missingId = R.id.bie_top_divider;
                        View topDivider = ViewBindings.findChildViewById(this, R.id.bie_top_divider);
                        if (topDivider != null) {
                            binding = new BoostItemExtraLayoutBinding(this, tagList, title, titleButton, titleContainer, topDivider);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setGame(Game game) {
        // With no extra at all, the whole layout is hidden and the child views keep whatever an
        // earlier setGame call set.
        if (game.gameExtra == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // The tags and the top divider are always shown or hidden together.
        if (game.hasExtraTags()) {
            binding.tagList.setGame(game);

            binding.tagList.setVisibility(VISIBLE);
            binding.topDivider.setVisibility(VISIBLE);
        } else {
            binding.tagList.setVisibility(GONE);
            binding.topDivider.setVisibility(GONE);
        }

        if (game.hasExtraTitle()) {
            BoostItemExtra displayExtra = game.gameExtra.currentDisplayTitle(game);
            // hasExtraTitle can be true while currentDisplayTitle finds nothing; in that case the
            // title row is hidden and setGame returns.
            if (displayExtra == null) {
                binding.titleContainer.setVisibility(GONE);
                return;
            }

            binding.titleContainer.setVisibility(VISIBLE);

            binding.title.setText(displayExtra.label);

            // The extra captured here is the one opened on every click, even after the store has
            // moved on; only a new setGame call rebinds it.
            BoostItemExtra finalDisplayExtra = displayExtra;
            binding.titleContainer.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Analytics.Holder.INSTANCE.log(new BoostItemExtraTitleClickLog(game));

                    Map<String, BoostItemExtraStore.GameExtraState> states = BoostItemExtraStore.states;
                    // A game with no entry in the store skips the counting and only opens the
                    // link.
                    if (states.containsKey(game.gid)) {
                        BoostItemExtraStore.GameExtraState state = states.get(game.gid);
                        boolean isCurrentDisplayJustUpdated = false;
                        if (state != null && !state.extras.isEmpty()) {
                            // getOrNull returns null when currentIndex is outside extras; in that
                            // case nothing is counted or saved.
                            BoostItemExtra current = CollectionsKt.getOrNull(state.extras, state.currentIndex);
                            if (current != null) {
                                // switch to the next extra once the click limit is reached
                                if (++current.currentClick >= current.maxClick) {
                                    BoostItemExtra shown = state.getCurrent();
                                    if (shown != null) {
                                        shown.resetClickAndDisplayCount();
                                    }
                                    state.setCurrentIndex(state.currentIndex + 1);
                                    isCurrentDisplayJustUpdated = true;
                                }
                                // The state is saved after every counted click, not only when the
                                // extra changes.
                                state.save();
                            }
                        }
                        // The event is posted only when the displayed extra changed, not on every
                        // click.
                        if (isCurrentDisplayJustUpdated) {
                            // game extra changed, post an event to refresh ui
                            EventBus.getDefault().post(new GameExtraChangedEvent(game, true));
                        }
                    }

                    // perform jump
                    if (!LinkUtils.tryOpen(v.getContext(), finalDisplayExtra.url)) {
                        // LinkUtils.tryOpen gets the URL first; the URL is loaded in a web page
                        // with an empty title only when tryOpen returns false.
                        WebViewActivity.start(v.getContext(), "", finalDisplayExtra.url);
                    }
                }
            });
        } else {
            binding.titleContainer.setVisibility(GONE);
        }

    }

    /** The button that folds the row's extras away or shows them again. */
    public View getShowMoreOrLessButton() {
        return findViewById(R.id.bie_more_or_less);
    }

    /** Folds the extras away (game.isBoostItemExtraCollapse) or shows them again, turning the button. */
    public void startAnimation(Game game) {
        // GONE makes the content give up its space, so the row shrinks when it is folded.
        findViewById(R.id.all_content).setVisibility(game.isBoostItemExtraCollapse ? GONE : VISIBLE);
        // rotation animates to an absolute angle, so calling this twice with the same flag leaves
        // the button where it is instead of turning it further.
        getShowMoreOrLessButton().animate().rotation(game.isBoostItemExtraCollapse ? 180f : 0f);
    }
}
