/*
 * Lists the games of an album in a RecyclerView, one row per GameBrief. ListAdapter diffs
 * submitted lists using game id for identity and GameBrief.equals for content. Each
 * NormalViewHolder binds the name, prefix and icon state. It also installs a click handler that
 * logs the album id and game id, then opens game detail. removeGame lets the owner refresh a row
 * after a game's state changes.
 */
package com.netease.uu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.GameState;
import com.netease.uu.model.log.discover.ClickNormalAlbumGameLog;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.SubscriptIconImageView;

public class NormalAlbumAdapter extends ListAdapter<GameBrief, NormalAlbumAdapter.NormalViewHolder> {
  NormalAlbumAdapter() {
    super(new DiffUtil.ItemCallback<GameBrief>() {
      @Override
      public boolean areContentsTheSame(GameBrief oldItem, GameBrief newItem) {
        return oldItem.equals(newItem);
      }

      @Override
      public boolean areItemsTheSame(GameBrief oldItem, GameBrief newItem) {
        return oldItem.game.gid.equals(newItem.game.gid);
      }
    });
  }

  @Override
  public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_normal,
        parent, false);
    return new NormalViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(NormalViewHolder holder, int position) {
    holder.bind(getItem(position));
  }

  /**
   * Uses a first-match rule: only the first game that matchAndUpdate accepts is refreshed, and the
   * loop stops there.
   */
  void removeGame(String gid, GameState state) {
    for (int i = 0; i < getItemCount(); i++) {
      if (GameStateMatcher.matchAndUpdate(gid, state, getItem(i).game)) {
        notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * Static, so it holds no adapter reference; everything it shows comes from the GameBrief passed
   * to bind.
   */
  public static class NormalViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public SubscriptIconImageView mIcon;
    @BindView(R.id.name)
    TextView mTvName;
    @BindView(R.id.name_prefix)
    TextView mTvGameNamePrefix;

    NormalViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(final GameBrief gameBrief) {
      mIcon.display(gameBrief.game.iconUrl);
      mTvName.setText(gameBrief.game.name);
      mTvGameNamePrefix.setText(gameBrief.game.prefix);
      mTvGameNamePrefix.setVisibility(TextUtils.isEmpty(gameBrief.game.prefix) ? View.GONE : View.VISIBLE);
      bindIcon(gameBrief);
      // The listener is replaced on every bind so it captures the current gameBrief. A recycled
      // row therefore never logs or opens its previous game.
      itemView.setOnClickListener(new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
          LogManager.getInstance().send(new ClickNormalAlbumGameLog(gameBrief.albumId, gameBrief.game.gid));
          GameDetailActivity.launch(v.getContext(), gameBrief.game.gid,
              "album_id", "discovery", gameBrief.albumId);
        }
      });
    }

    /**
     * A null game falls through to hiding the indicator. A boosted game wins over an upgradable
     * one or one in state 0, and both of those show as installed. The early returns keep
     * hideRightBottomIndicator from undoing either setter.
     */
    void bindIcon(GameBrief gameBrief) {
      if (gameBrief.game != null) {
        mIcon.setCornerBadge(gameBrief.game.cornerBadge);
        if (gameBrief.game.isBoosted) {
          mIcon.setBoosting(true);
          return;
        } else if (gameBrief.game.isUpgradeState() || gameBrief.game.state == 0) {
          mIcon.setInstalled(true);
          return;
        }
      }
      mIcon.hideRightBottomIndicator();
    }
  }
}
