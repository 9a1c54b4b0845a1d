/*
 * Shows a list of games as rows whose buttons, progress bar, subtitle and timer follow each game's
 * numeric state, its download status and its remaining accelerate time. BoostAdapter builds one
 * Holder per row, and Holder.bind reads the Game and picks one of several layouts. bind also wires
 * click handlers that look the game up again in GameDatabase by gid and hand it to the
 * BoostActionListener. refreshSubTitle and refreshGameState walk the children of a parent view,
 * find holders by their tag and rebind only the one whose gid matches, so a single row can change
 * without reloading the list.
 */
package com.netease.uu.adapter;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.e.a.b.d_2;
import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.FormatUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.listener.BoostActionListener;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.GameDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.TimeUtils;
import com.netease.uu.utils.ImageLoadUtils;
import com.netease.uu.utils.DownloadUtils;
import com.netease.uu.utils.AppSettings;
import com.netease.uu.vpn.ProxyManage;

import java.util.List;

public class BoostAdapter extends BaseListAdapter<Game, BoostAdapter.Holder> {
  /**
   * Captured once from AppSettings.isDownloadEnabled() in the constructor, and nothing here reads
   * that setting again; when false, every row takes the plain layout at the end of bind whatever
   * its state.
   */
  private boolean accelerateEnabled;

  /**
   * Receives the delete, accelerate, install and download actions raised by the rows.
   */
  private BoostActionListener actionListener;

  public BoostAdapter(BoostActionListener actionListener, List<Game> data) {
    super(data);
    this.actionListener = actionListener;
    this.accelerateEnabled = AppSettings.isDownloadEnabled();
  }

  @Override
  public Holder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // Inflating with attachToRoot false leaves attaching the row to the list.
    View itemView = inflater.inflate(R.layout.item_boost, parent, false);
    return new Holder(itemView);
  }

  /**
   * Rebinds the row for gid, then overrides its subtitle, which the bind branch for states 4 and
   * 10 hides. The override happens only in those states and with a nonzero download status, so any
   * other row keeps the subtitle bind chose. Only direct children of parent whose tag is a Holder
   * are checked, so rows that are not attached are skipped.
   */
  public void refreshSubTitle(ViewGroup parent, String gid, String subTitle) {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = parent.getChildAt(i);
      if (view != null && view.getTag() != null && view.getTag() instanceof Holder) {
        Holder holder = (Holder) view.getTag();
        if (holder.gid.equals(gid)) {
          Game game = GameDatabase.getInstance().getGame(gid);
          // A missing game ends the whole scan, not just the check of this child.
          if (game == null) {
            return;
          }
          if ((game.state == 4 || game.state == 10) &&
              game.downloadInfo != null && DownloadUtils.getDownloadStatus(game.downloadInfo.apkUrl)
              != 0) {
            // bind must run first because it hides subTitle in this state; showing it and setting
            // the text afterwards is what makes the override last.
            holder.bind(game);
            setViewVisibility(holder.subTitle, VISIBLE);
            holder.subTitle.setText(subTitle);
          }
        }
      }
    }
  }

  /**
   * Rebinds the row for gid only while its state is 5 or 11, the branch that draws game.progress
   * with the install progress drawable. Rows in any other state are left as they are.
   */
  public void refreshGameState(ViewGroup parent, String gid) {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = parent.getChildAt(i);
      if (view != null && view.getTag() != null && view.getTag() instanceof Holder) {
        Holder holder = (Holder) view.getTag();
        if (holder.gid.equals(gid)) {
          Game game = GameDatabase.getInstance().getGame(gid);
          if (game == null) {
            return;
          }
          if (game.state == 5 || game.state == 11) {
            holder.bind(game);
          }
        }
      }
    }
  }

  /**
   * Skips setVisibility when the view already has the requested value, since bind sets the
   * visibility of nearly every view on each call.
   */
  private void setViewVisibility(View v, int visibility) {
    if (v.getVisibility() == visibility) { return; }
    v.setVisibility(visibility);
  }

  /**
   * Its views are filled from the BindView ids by BoostAdapter$Holder_ViewBinding. As an inner
   * class, the holder reads the adapter's actionListener and accelerateEnabled directly.
   */
  public class Holder extends BaseViewHolder<Game> {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.indicator)
    View indicator;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.toggle)
    ImageView toggle;
    @BindView(R.id.delete)
    View delete;
    @BindView(R.id.accelerate)
    View accelerate;
    @BindView(R.id.install)
    View install;
    @BindView(R.id.time)
    TextView time;

    /**
     * Set at the start of bind, so every handler created there, and refreshAccelerateTime, looks
     * up the current Game by id at click time instead of keeping the Game passed to bind. If the
     * game is no longer in the database, the click does nothing.
     */
    private String gid;

    Holder(View v) {
      super(v);
    }

    @Override
    public void bind(final Game game) {
      Context context = itemView.getContext();
      gid = game.gid;

      d_2.a().a(ImageLoadUtils.getIconUrl(UUApplication.getInstance(),
          R.dimen.game_icon_size, R.dimen.game_icon_corner_radius,
          game.iconUrl), icon);

      title.setText(game.name);
      // Stays 0 when downloadInfo is null, so the later status checks treat a game with no
      // download info like one whose status is 0.
      byte status = 0;
      if (game.downloadInfo != null) {
        status = DownloadUtils.getDownloadStatus(game.downloadInfo.apkUrl);
      }
      // Delete, accelerate and install get fresh handlers on every bind, even when the branch
      // below hides them; a GONE or INVISIBLE view receives no taps, so only the visible ones act.
      delete.setOnClickListener(new ViewClickListener() {
        @Override
        protected void onViewClick(View view) {
          Game newGame = GameDatabase.getInstance().getGame(gid);
          if (newGame != null) {
            actionListener.onDelete(newGame);
          }
        }
      });
      accelerate.setOnClickListener(new ViewClickListener() {
        @Override
        protected void onViewClick(View view) {
          Game newGame = GameDatabase.getInstance().getGame(gid);
          if (newGame != null) {
            actionListener.onAccelerate(newGame);
          }
        }
      });
      install.setOnClickListener(new ViewClickListener() {
        @Override
        protected void onViewClick(View view) {
          Game newGame = GameDatabase.getInstance().getGame(gid);
          if (newGame != null) {
            actionListener.onInstall(newGame);
          }
        }
      });

      // A value of -1 picks the layout with the accelerate button. Any other value shows the
      // indicator and the time instead; for example, 90000 leaves accelerate GONE and time
      // VISIBLE.
      long remaining = ProxyManage.getAccelerateTime(gid);

      // State 0, or accelerateEnabled false, goes to the plain layout at the end. A nonzero state
      // that matches none of the branches below changes no view, so the row keeps whatever its
      // previous bind set.
      if (game.state != 0 && BoostAdapter.this.accelerateEnabled) {
        // State 7 shows the new-version subtitle with a warning chevron, and tapping anywhere on
        // the row calls onDownload. The accelerate button or timer still follows remaining, as in
        // the plain layout.
        if (game.state == 7) {
          if (remaining == -1) {
            setViewVisibility(indicator, GONE);
            setViewVisibility(time, GONE);
            setViewVisibility(accelerate, VISIBLE);
          } else {
            setViewVisibility(indicator, VISIBLE);
            setViewVisibility(time, VISIBLE);
            setViewVisibility(accelerate, GONE);
          }
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.game_new_version_available);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.ic_chevron_warning, 0);
          subTitle.setTextColor(ContextCompat.b(context, R.color.upgrade_text));
          // Width is set on the existing layout params in each branch because a recycled row may
          // still carry the width another state gave it.
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          setViewVisibility(size, GONE);
          setViewVisibility(progress, GONE);
          setViewVisibility(toggle, GONE);
          setViewVisibility(delete, GONE);
          setViewVisibility(install, GONE);
          refreshAccelerateTime();
          itemView.setOnLongClickListener(null);
          itemView.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
              Game newGame = GameDatabase.getInstance().getGame(gid);
              if (newGame != null) {
                actionListener.onDownload(newGame);
              }
            }
          });
        } else if (game.state == 4 ||
            game.state == 10) {
          // States 4 and 10 hide the subtitle and show size, progress and a pause toggle;
          // refreshSubTitle may show the subtitle again after this bind.
          setViewVisibility(subTitle, GONE);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.c(context, R.color.color_gray));
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
          setViewVisibility(size, VISIBLE);
          setViewVisibility(progress, VISIBLE);
          progress.setProgressDrawable(ContextCompat.a(context,
              R.drawable.progress_horizontal_download));
          // With status 0 or no download info, the size text is blanked and the bar reset.
          // Otherwise the text is the formatted downloaded size and the formatted apk size joined
          // by a slash, downloaded first, while the bar uses game.progress rather than that ratio.
          if (status == 0 ||
              game.downloadInfo == null) {
            size.setText("");
            progress.setProgress(0);
          } else {
            final long downloadedSize = DownloadUtils.getDownloadedSize(game);
            final long apkSize = game.downloadInfo.apkSize;
            final String downloadedSizeString = FormatUtils.formatSize(downloadedSize);
            final String apkSizeString = FormatUtils.formatSize(apkSize);
            size.setText(String.format("%s/%s",
                downloadedSizeString, apkSizeString));
            progress.setProgress(game.progress);
          }
          setViewVisibility(toggle, VISIBLE);
          toggle.setImageResource(R.drawable.ic_pause);
          // Pausing calls DownloadUtils directly rather than going through actionListener.
          toggle.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
              Game newGame = GameDatabase.getInstance().getGame(gid);
              if (newGame != null) {
                DownloadUtils.pauseDownload(newGame);
              }
            }
          });
          setViewVisibility(delete, VISIBLE);
          setViewVisibility(install, GONE);
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, GONE);
          // Row-level click and long-click are cleared so a recycled row drops handlers left by a
          // state 6, 7 or 12 bind.
          itemView.setOnLongClickListener(null);
          itemView.setOnClickListener(null);
        } else if (game.state == 2 ||
            game.state == 8) {
          // States 2 and 8 show the download_paused text and a start toggle that calls
          // actionListener.onDownload; the bar shows game.progress unless the status is 0.
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.download_paused);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.c(context, R.color.color_gray));
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          setViewVisibility(size, GONE);
          setViewVisibility(progress, VISIBLE);
          progress.setProgressDrawable(ContextCompat.a(context,
              R.drawable.progress_horizontal_download));
          if (status == 0) {
            progress.setProgress(0);
          } else {
            progress.setProgress(game.progress);
          }
          setViewVisibility(toggle, VISIBLE);
          toggle.setImageResource(R.drawable.ic_start);
          toggle.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
              Game newGame = GameDatabase.getInstance().getGame(gid);
              if (newGame != null) {
                actionListener.onDownload(newGame);
              }
            }
          });
          setViewVisibility(delete, VISIBLE);
          setViewVisibility(install, GONE);
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, GONE);
          itemView.setOnLongClickListener(null);
          itemView.setOnClickListener(null);
        } else if (game.state == 3 ||
            game.state == 9) {
          // States 3 and 9 show the download_waiting text. The toggle is INVISIBLE rather than
          // GONE, so it keeps its layout space and the row does not shift, and it cannot be
          // tapped.
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.download_waiting);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.c(context, R.color.color_gray));
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          setViewVisibility(size, GONE);
          setViewVisibility(progress, VISIBLE);
          progress.setProgressDrawable(ContextCompat.a(context,
              R.drawable.progress_horizontal_download));
          if (status == 0) {
            progress.setProgress(0);
          } else {
            progress.setProgress(game.progress);
          }
          setViewVisibility(toggle, INVISIBLE);
          setViewVisibility(delete, VISIBLE);
          setViewVisibility(install, GONE);
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, GONE);
          itemView.setOnLongClickListener(null);
          itemView.setOnClickListener(null);
        } else if (game.state == 5 ||
            game.state == 11) {
          // States 5 and 11 use the install progress drawable and show game.progress without
          // checking status. Toggle and delete become INVISIBLE, so neither can be tapped while
          // the row keeps its shape.
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.download_unzipping);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.c(context, R.color.color_gray));
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          setViewVisibility(size, GONE);
          setViewVisibility(progress, VISIBLE);
          progress.setProgressDrawable(ContextCompat.a(context,
              R.drawable.progress_horizontal_install));
          progress.setProgress(game.progress);
          setViewVisibility(toggle, INVISIBLE);
          setViewVisibility(delete, INVISIBLE);
          setViewVisibility(install, GONE);
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, GONE);
          itemView.setOnLongClickListener(null);
          itemView.setOnClickListener(null);
        } else if (game.state == 6) {
          // State 6 shows download_complete with the install button, and a long press anywhere on
          // the row calls actionListener.onDelete.
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.download_complete);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.c(context, R.color.color_gray));
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          setViewVisibility(size, GONE);
          setViewVisibility(progress, GONE);
          setViewVisibility(toggle, GONE);
          setViewVisibility(delete, GONE);
          setViewVisibility(install, VISIBLE);
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, GONE);
          itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
              Game newGame = GameDatabase.getInstance().getGame(gid);
              if (newGame != null) {
                actionListener.onDelete(newGame);
              }
              // Returning true consumes the long press, so no ordinary click follows it.
              return true;
            }
          });
          itemView.setOnClickListener(null);
        } else if (game.state == 12) {
          // State 12 matches state 6 except for the upgrade_uploaded text and its color.
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.upgrade_uploaded);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.b(context, R.color.upgrade_text));
          subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
          setViewVisibility(size, GONE);
          setViewVisibility(progress, GONE);
          setViewVisibility(toggle, GONE);
          setViewVisibility(delete, GONE);
          setViewVisibility(install, VISIBLE);
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, GONE);
          itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
              Game newGame = GameDatabase.getInstance().getGame(gid);
              if (newGame != null) {
                actionListener.onDelete(newGame);
              }
              return true;
            }
          });
          itemView.setOnClickListener(null);
        }
      } else {
        // With remaining -1, the accelerate button shows and the subtitle shows game.subname,
        // hidden when subname is empty. Otherwise the row shows the accelerating text with the
        // indicator and timer.
        if (remaining == -1) {
          setViewVisibility(indicator, GONE);
          setViewVisibility(time, GONE);
          setViewVisibility(accelerate, VISIBLE);
          subTitle.setText(game.subname);
          setViewVisibility(subTitle,
              StringUtils.isNotEmpty(game.subname) ? VISIBLE : GONE);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.b(context, R.color.color_gray));
        } else {
          setViewVisibility(indicator, VISIBLE);
          setViewVisibility(time, VISIBLE);
          setViewVisibility(accelerate, GONE);
          setViewVisibility(subTitle, VISIBLE);
          subTitle.setText(R.string.accelerating);
          subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
          subTitle.setTextColor(ContextCompat.b(context, R.color.color_gray_light));
        }
        // Shared by both cases: the plain layout never shows download controls, and the row itself
        // has no click or long-click.
        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        setViewVisibility(size, GONE);
        setViewVisibility(progress, GONE);
        setViewVisibility(toggle, GONE);
        setViewVisibility(delete, GONE);
        setViewVisibility(install, GONE);
        refreshAccelerateTime();
        itemView.setOnLongClickListener(null);
        itemView.setOnClickListener(null);
      }
    }

    /**
     * Reads the remaining time again instead of reusing the value bind read, and can be called
     * without a full bind to refresh only the time text and its handler. For -1, the handler is
     * cleared and the old text left in place, which bind hides in that case. Otherwise the text is
     * the formatted duration, and tapping it calls onAccelerate.
     */
    public void refreshAccelerateTime() {
      long remaining = ProxyManage.getAccelerateTime(gid);
      if (remaining == -1) {
        time.setOnClickListener(null);
      } else {
        time.setText(TimeUtils.formatDuration(remaining));
        time.setOnClickListener(new ViewClickListener() {
          @Override
          protected void onViewClick(View view) {
            Game newGame = GameDatabase.getInstance().getGame(gid);
            if (newGame != null) {
              actionListener.onAccelerate(newGame);
            }
          }
        });
      }
    }
  }
}
