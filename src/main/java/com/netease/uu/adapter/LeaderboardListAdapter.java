/*
 * Shows a ranked list of games in a RecyclerView, one row per Leaderboard entry. ListAdapter
 * compares submitted lists with the callback set up in the constructor: rows are matched by game
 * id and rebound when their Game objects differ. Each Holder reads its entry by adapter position,
 * so the rank badge and background follow where the row sits. layoutMode chooses between numbering
 * from 1, with medal images for the first three rows, and plain-text numbering from 4.
 * setGameProgress and removeGame let outside code update games in the current list in place.
 */
package com.netease.uu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.Label;
import com.netease.uu.model.leaderboard.Leaderboard;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.LabelStyler;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

import java.util.List;

public class LeaderboardListAdapter extends ListAdapter<Leaderboard, LeaderboardListAdapter.Holder> {
  /**
   * Compared with "normal" in bind. Any other value, including one that differs only in case,
   * takes the numbering-from-4 branch. A null value fails with NullPointerException on the equals
   * call.
   */
  private String layoutMode;
  /**
   * Passed both to the game detail launch on a row click and to each holder's button listener.
   */
  private String source;

  public LeaderboardListAdapter(String layoutMode, String source) {
    super(new DiffUtil.ItemCallback<Leaderboard>() {
      @Override
      public boolean areContentsTheSame(Leaderboard oldItem, Leaderboard newItem) {
        // Relies on Game.equals, so rows whose game objects compare equal are not rebound.
        return oldItem.game.equals(newItem.game);
      }

      @Override
      public boolean areItemsTheSame(Leaderboard oldItem, Leaderboard newItem) {
        // Identity is the game id, so two entries for the same game are treated as the same row.
        return oldItem.game.gid.equals(newItem.game.gid);
      }
    });
    this.layoutMode = layoutMode;
    this.source = source;
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    holder.bind(position);
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard,
        parent, false);

    return new Holder(itemView);
  }

  /**
   * Works in two passes. It first writes the progress into every matching game in the current
   * list, so later binds show it. It then pushes the value straight onto the buttons of rows
   * already on screen, without a rebind. Both passes run the incoming id through Game.toGid before
   * comparing.
   */
  public void setGameProgress(RecyclerView recyclerView, String gid, int progress) {
    for (int i = 0; i < getItemCount(); ++i) {
      Leaderboard leaderboard = getItem(i);
      if (leaderboard.game != null && leaderboard.game.gid.equals(Game.toGid(gid))) {
        leaderboard.game.progress = progress;
      }
    }
    // Only attached child views are visited. Rows that are off screen pick up the new value from
    // the model when they are bound again.
    int childCount = recyclerView.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
      if (holder instanceof Holder) {
        Holder h = (Holder) holder;
        if (h.gameId.equals(Game.toGid(gid))) {
          h.button.setProgress(progress);
        }
      }
    }
  }

  /**
   * Refreshes only the first entry for which GameStateMatcher.matchAndUpdate returns true. Any
   * later entries for the same game are left untouched.
   */
  public void removeGame(String gid, GameState state) {
    for (int i = 0; i < getItemCount(); i++) {
      if (GameStateMatcher.matchAndUpdate(gid, state, getItem(i).game)) {
        notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * Not static, so bind can reach getItem, layoutMode and source on the enclosing adapter.
   */
  public class Holder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.icon)
    SubscriptIconImageView icon;
    @BindView(R.id.name_prefix)
    TextView gameNamePrefix;
    @BindViews({})
    TextView[] tags;
    @BindView(R.id.button)
    DiscoverGameButton button;
    @BindView(R.id.sub_container)
    View subContainer;
    @BindView(R.id.num_icon)
    ImageView numIcon;
    @BindView(R.id.num_text)
    TextView numText;
    /**
     * Set on every bind and read by the click listener that the constructor installs once. A click
     * therefore always uses the game most recently bound to this row.
     */
    private String gameId;
    private DiscoverHelper.ButtonClickListener buttonListener;

    public Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Installed once per holder rather than on every bind; it reads gameId at the time of the
      // click.
      itemView.setOnClickListener(new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
          GameDetailActivity.launch(v.getContext(), gameId, "rank_id", "leaderboard", LeaderboardListAdapter.this.source);
        }
      });

      // One listener per holder, reused across binds. bindButton swaps in the current game and
      // source on each bind.
      buttonListener = DiscoverHelper.createButtonClickListener(12);
      button.setOnClickListener(buttonListener);
    }

    private void bindButton(Game game) {
      buttonListener.setGame(game);
      buttonListener.setSource(source);

      button.setGame(game);
    }

    /**
     * A boosted game takes priority and is shown as boosting. Otherwise state 0 is shown as
     * installed, and every other state hides the bottom-right indicator. Exactly one of the three
     * setters runs per bind.
     */
    private void bindIcon(Game game) {
      icon.setCornerBadge(game.cornerBadge);
      if (game.isBoosted) {
        icon.setBoosting(true);
      } else if (game.state == 0) {
        icon.setInstalled(true);
      } else {
        icon.hideRightBottomIndicator();
      }
    }

    /**
     * Shows label i in tag slot i while i is below the label count, and hides the remaining slots.
     * A null list counts as empty, so every slot is hidden. Example: 2 labels and 3 slots show
     * slots 0 and 1 and hide slot 2.
     */
    private void bindTags(List<Label> labels) {
      int size = labels == null ? 0 : labels.size();

      for (int i = 0; i < tags.length; i++) {
        if (i < size) {
          Label label = labels.get(i);
          tags[i].setVisibility(View.VISIBLE);
          tags[i].setText(label.name);
          LabelStyler.applyStyle(tags[i], label.category, true);
        } else {
          tags[i].setVisibility(View.GONE);
        }
      }
    }

    /**
     * The entry is read by position, so the rank visuals always match the row's place in the
     * current list.
     */
    public void bind(int position) {
      Leaderboard leaderboard = LeaderboardListAdapter.this.getItem(position);
      gameId = leaderboard.game.gid;

      title.setText(leaderboard.game.name);
      gameNamePrefix.setText(leaderboard.game.prefix);
      // The prefix view is hidden when the prefix is null or empty.
      gameNamePrefix.setVisibility(TextUtils.isEmpty(leaderboard.game.prefix) ? View.GONE : View.VISIBLE);
      icon.display(leaderboard.game.iconUrl);

      bindIcon(leaderboard.game);
      bindTags(leaderboard.tags);
      bindButton(leaderboard.game);

      // Positions 0 to 2 get a medal image and their own background. Later positions show position
      // + 1 as text, so position 5 shows 6, and use the light item background.
      if (layoutMode.equals("normal")) {
        switch (position) {
          case 0:
            numIcon.setImageResource(R.drawable.ic_no1);
            subContainer.setBackgroundResource(R.drawable.leaderboard_item_background_1);
            break;
          case 1:
            numIcon.setImageResource(R.drawable.ic_no2);
            subContainer.setBackgroundResource(R.drawable.leaderboard_item_background_2);
            break;
          case 2:
            numIcon.setImageResource(R.drawable.ic_no3);
            subContainer.setBackgroundResource(R.drawable.leaderboard_item_background_3);
            break;
          default:
            numText.setText(String.valueOf(position + 1));
            subContainer.setBackgroundResource(R.drawable.item_bg_light);
            break;
        }

        // Rows are recycled, so both visibility states must be set on every bind. Without this, a
        // recycled top-three row could keep showing its medal image over a number.
        if (position < 3) {
          numIcon.setVisibility(View.VISIBLE);
          numText.setVisibility(View.GONE);
        } else {
          numIcon.setVisibility(View.GONE);
          numText.setVisibility(View.VISIBLE);
        }
      } else {
        // Numbering starts at 4 in this mode, so position 0 shows 4. Position 0 gets the rounded
        // top background on itemView, while every other position resets both the sub-container and
        // item backgrounds.
        numText.setText(String.valueOf(position + 4));
        numIcon.setVisibility(View.GONE);
        numText.setVisibility(View.VISIBLE);
        if (position == 0) {
          itemView.setBackgroundResource(R.drawable.bg_item_leaderboard_top_corner);
        } else {
          subContainer.setBackgroundResource(R.drawable.item_bg_light);
          itemView.setBackgroundResource(R.color.white);
        }
      }
    }
  }
}
