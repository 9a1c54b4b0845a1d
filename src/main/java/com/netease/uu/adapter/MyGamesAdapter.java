/*
 * Turns a list of Game objects into rows inflated from item_my_game, with Holder.bind choosing
 * text, progress, visible controls and click handlers from each game's numeric state.
 * updateSubTitle and refreshGameItem refresh rows already on screen: they scan the parent's
 * children for Holders showing a game id, fetch the latest Game from GameManager and rebind. Click
 * handlers do not keep the Game they were bound with; when clicked they look the game up again by
 * the holder's gameId and forward it to the shared GameActionListener, except the pause toggle,
 * which calls GameUtils directly. The accelerate helpers also read gameId, so they give correct
 * results only after bind has set it.
 */
package com.netease.uu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.UUApplication;
import com.netease.uu.callback.GameActionListener;
import com.netease.uu.data.GameManager;
import com.netease.uu.model.Game;
import com.netease.uu.utils.GameUtils;
import com.netease.uu.utils.ImageUtils;
import com.netease.uu.utils.TimeFormatter;
import com.netease.uu.vpn.ProxyManage;

import java.util.List;

/**
 * Shows the user's games as rows whose controls depend on each game's numeric state. State codes
 * are paired (2/9, 3/10, 4/11, 5/12) so both members of a pair share one layout.
 */
public class MyGamesAdapter extends BaseListAdapter<Game, BaseViewHolder<Game>> {

    /**
     * Shared by every holder and set once in the constructor; receives download, install, cancel
     * and accelerate clicks for all rows.
     */
    private GameActionListener listener;

    @Override
    public BaseViewHolder<Game> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Delegates so that every row the base adapter creates is a Holder, which the refresh
        // methods depend on when they check child tags.
        return createHolder(inflater, parent, viewType);
    }

    public MyGamesAdapter(GameActionListener listener, List<Game> data) {
        super(data);
        this.listener = listener;
    }

    public Holder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout params come from the parent while
        // the list itself attaches the row.
        View view = inflater.inflate(R.layout.item_my_game, parent, false);
        return new Holder(view);
    }

    /**
     * Only children currently attached to parent are scanned, so rows scrolled off screen are not
     * touched; they get the state from bind when shown again. The format string is written after
     * bind because bind blanks the sub title for states 4 and 11 and would otherwise overwrite it.
     */
    public void updateSubTitle(ViewGroup parent, String gid, String format) {
        int ch = parent.getChildCount();
        for (int i = 0; i < ch; ++i) {
            View view = parent.getChildAt(i);
            // Children whose tag is not a Holder are skipped rather than cast.
            if (view == null || view.getTag() == null || !(view.getTag() instanceof Holder))
                continue;

            Holder holder = (Holder) view.getTag();
            if (!holder.gameId.equals(gid))
                continue;

            // The game is read from GameManager rather than from the adapter's list, so the row
            // reflects the newest state.
            Game game = GameManager.getInstance().getGame(gid);
            // Returning instead of continuing ends the whole scan: with no game for gid, no other
            // matching row can be updated.
            if (game == null)
                return;

            // Applies only while downloading (4 or 11) and only when the download URL status is
            // non-zero.
            if ((game.state == 4 || game.state == 11) && game.downloadInfo != null) {
                byte urlStatus = GameUtils.getDownloadStatus(game.downloadInfo.downloadUrl);
                if (urlStatus != 0) {
                    holder.bind(game);
                    holder.subTitle.setText(format);
                }
            }
        }
    }

    /**
     * Rebinds the rows showing gid, but only while that game is unzipping (5 or 12). A game in any
     * other state is left untouched here.
     */
    public void refreshGameItem(ViewGroup parent, String gid) {
        // Same scan as updateSubTitle: only attached children whose tag is a Holder for gid are
        // considered.
        int ch = parent.getChildCount();
        for (int i = 0; i < ch; ++i) {
            View view = parent.getChildAt(i);
            if (view == null || view.getTag() == null || !(view.getTag() instanceof Holder))
                continue;

            Holder holder = (Holder) view.getTag();
            if (!holder.gameId.equals(gid))
                continue;

            Game game = GameManager.getInstance().getGame(gid);
            // A missing game stops the scan for all remaining children, not just this one.
            if (game == null)
                return;

            if (game.state == 5 || game.state == 12) {
                holder.bind(game);
            }
        }
    }

    public class Holder extends BaseViewHolder<Game> {

        /**
         * Set on each bind and read by every click handler and both accelerate helpers at the
         * moment they run, so a recycled row's handlers act on the game it shows now.
         */
        private String gameId;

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

        Holder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(final Game game) {
            final Context ctx = itemView.getContext();
            gameId = game.gid;

            // The raw icon URL is turned into a rounded-image URL sized from the icon size and
            // corner radius dimensions before the loader displays it.
            ImageLoader.getInstance().displayImage(ImageUtils.getRoundedImageUrl(
                    UUApplication.getInstance(), R.dimen.game_icon_size, R.dimen.game_icon_corner_radius, game.iconUrl), icon);
            title.setText(game.name);

            // Stays 0 when the game has no downloadInfo; a 0 status makes the paused and waiting
            // states show empty progress and the downloading state show no size.
            byte urlStatus = 0;
            if (game.downloadInfo != null) {
                urlStatus = GameUtils.getDownloadStatus(game.downloadInfo.downloadUrl);
            }

            // The delete and accelerate handlers are set on every bind whatever the state; only
            // the visibility chosen below decides whether the user can reach them.
            delete.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    Game activeGame = GameManager.getInstance().getGame(gameId);
                    if (activeGame != null)
                        listener.onCancelDownloadClick(activeGame);
                }
            });

            accelerate.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    Game activeGame = GameManager.getInstance().getGame(gameId);
                    if (activeGame != null)
                        listener.onAccelerateClick(activeGame);
                }
            });

            // A state with no case here (for example 1, 7 or above 13) leaves subtitle, progress,
            // visibility and row handlers as the previous bind left them; only icon, title, delete
            // and accelerate handlers are refreshed.
            switch (game.state) {

                // Only states 0 and 8 show the accelerate controls. All other states hide
                // indicator, time and accelerate.
                case 0:
                    // State 0 shows the game's subname; whether the accelerate button or the
                    // indicator with elapsed time appears depends on ProxyManage, not on the
                    // state.
                    subTitle.setText(game.subname);
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.color_gray));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.INVISIBLE);
                    setViewVisibility(toggle, View.GONE);
                    setViewVisibility(delete, View.GONE);
                    setViewVisibility(install, View.GONE);
                    // Visibility is decided before the time text is filled; updateAccelerateTime
                    // never changes visibility itself.
                    updateAccelerateVisibility();
                    updateAccelerateTime();
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;

                // paused
                case 2:
                case 9:
                    subTitle.setText(R.string.download_paused);
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColorStateList(ctx, R.color.color_gray));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.VISIBLE);
                    // With a 0 URL status the bar reads 0 even if game.progress holds an older
                    // value.
                    if (urlStatus == 0) {
                        progress.setProgress(0);
                    } else {
                        progress.setProgress(game.progress);
                    }
                    setViewVisibility(toggle, View.VISIBLE);
                    toggle.setImageResource(R.drawable.ic_start);
                    // In the paused state the toggle shows the start icon and resumes through the
                    // listener's onDownloadClick.
                    toggle.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                listener.onDownloadClick(activeGame);
                        }
                    });
                    setViewVisibility(delete, View.VISIBLE);
                    setViewVisibility(install, View.GONE);
                    setViewVisibility(indicator, View.GONE);
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(accelerate, View.GONE);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;

                // waiting
                case 3:
                case 10:
                    subTitle.setText(R.string.download_waiting);
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColorStateList(ctx, R.color.color_gray));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.VISIBLE);
                    if (urlStatus == 0) {
                        progress.setProgress(0);
                    } else {
                        progress.setProgress(game.progress);
                    }
                    // INVISIBLE keeps the toggle's space, so the waiting row lines up with paused
                    // and downloading rows, while GONE would let neighbours shift.
                    setViewVisibility(toggle, View.INVISIBLE);
                    setViewVisibility(delete, View.VISIBLE);
                    setViewVisibility(install, View.GONE);
                    setViewVisibility(indicator, View.GONE);
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(accelerate, View.GONE);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;

                // downloading
                case 4:
                case 11:
                    // Left blank here; updateSubTitle writes its own text into it afterwards while
                    // the download runs.
                    subTitle.setText("");
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColorStateList(ctx, R.color.color_gray));
                    setViewVisibility(size, View.VISIBLE);
                    setViewVisibility(progress, View.VISIBLE);
                    // Either check failing gives an empty size label and an empty bar, so a
                    // missing downloadInfo cannot reach the apkSize read below.
                    if (urlStatus == 0 || game.downloadInfo == null) {
                        size.setText("");
                        progress.setProgress(0);
                    } else {
                        // Both byte counts go through formatShortFileSize and are joined with a
                        // slash, e.g. "12 MB" and "48 MB" give "12 MB/48 MB".
                        long currentSize = GameUtils.getDownloadedSize(game);
                        long maxSize = game.downloadInfo.apkSize;
                        String currentSizeStr = Formatter.formatShortFileSize(ctx, currentSize);
                        String maxSizeStr = Formatter.formatShortFileSize(ctx, maxSize);
                        size.setText(String.format("%s/%s", currentSizeStr, maxSizeStr));
                        progress.setProgress(game.progress);
                    }
                    setViewVisibility(toggle, View.VISIBLE);
                    toggle.setImageResource(R.drawable.ic_pause);
                    // Pausing goes straight to GameUtils instead of the listener, unlike the other
                    // actions.
                    toggle.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                GameUtils.pauseDownload(activeGame);
                        }
                    });
                    setViewVisibility(delete, View.VISIBLE);
                    setViewVisibility(install, View.GONE);
                    setViewVisibility(indicator, View.GONE);
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(accelerate, View.GONE);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;

                // unzipping
                case 5:
                case 12:
                    subTitle.setText(R.string.download_unzipping);
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColorStateList(ctx, R.color.color_gray));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.VISIBLE);
                    // Unlike paused, waiting and downloading, the unzipping bar uses game.progress
                    // without checking the URL status.
                    progress.setProgress(game.progress);
                    setViewVisibility(toggle, View.INVISIBLE);
                    // Delete stays hidden but keeps its space, so a download cannot be cancelled
                    // while unzipping.
                    setViewVisibility(delete, View.INVISIBLE);
                    setViewVisibility(install, View.GONE);
                    setViewVisibility(indicator, View.GONE);
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(accelerate, View.GONE);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;

                // download complete
                case 6:
                    subTitle.setText(R.string.download_complete);
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColorStateList(ctx, R.color.color_gray));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.INVISIBLE);
                    setViewVisibility(toggle, View.GONE);
                    setViewVisibility(delete, View.GONE);
                    setViewVisibility(install, View.VISIBLE);
                    install.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                listener.onInstallClick(activeGame);
                        }
                    });
                    setViewVisibility(indicator, View.GONE);
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(accelerate, View.GONE);
                    // After the download completes, long pressing the row cancels it; returning
                    // true consumes the long press, so the press does not also count as a click.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                listener.onCancelDownloadClick(activeGame);
                            return true;
                        }
                    });
                    itemView.setOnClickListener(null);
                    break;

                // new version available
                case 8:
                    subTitle.setText(R.string.game_new_version_available);
                    // States 8 and 13 use the upgrade text colour; every other handled state uses
                    // gray.
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.upgrade_text));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.INVISIBLE);
                    setViewVisibility(toggle, View.GONE);
                    setViewVisibility(delete, View.GONE);
                    setViewVisibility(install, View.GONE);
                    updateAccelerateVisibility();
                    updateAccelerateTime();
                    itemView.setOnLongClickListener(null);
                    // For a new version the whole row is the download target, since no toggle or
                    // install button is shown.
                    itemView.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                listener.onDownloadClick(activeGame);
                        }
                    });
                    break;

                // upgrade ready to install
                case 13:
                    subTitle.setText(R.string.upgrade_uploaded);
                    subTitle.setTextColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.upgrade_text));
                    setViewVisibility(size, View.INVISIBLE);
                    setViewVisibility(progress, View.INVISIBLE);
                    setViewVisibility(toggle, View.GONE);
                    setViewVisibility(delete, View.GONE);
                    setViewVisibility(install, View.VISIBLE);
                    // As in state 6, install forwards to onInstallClick and a long press on the
                    // row cancels through onCancelDownloadClick.
                    install.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                listener.onInstallClick(activeGame);
                        }
                    });
                    setViewVisibility(indicator, View.GONE);
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(accelerate, View.GONE);
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Game activeGame = GameManager.getInstance().getGame(gameId);
                            if (activeGame != null)
                                listener.onCancelDownloadClick(activeGame);
                            return true;
                        }
                    });
                    itemView.setOnClickListener(null);
                    break;
            }
        }

        /**
         * -1 from ProxyManage means no acceleration time is recorded; then only the click handler
         * is cleared and the old text stays, hidden because updateAccelerateVisibility has already
         * set time to GONE. Public, so it can refresh the time text without a full rebind.
         */
        public void updateAccelerateTime() {
            long time = ProxyManage.getAccelerateTime(gameId);
            if (time == -1L) {
                this.time.setOnClickListener(null);
            } else {
                this.time.setText(TimeFormatter.format(time));
                // Tapping the elapsed time opens the same accelerate action as the accelerate
                // button.
                this.time.setOnClickListener(new OnViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        Game activeGame = GameManager.getInstance().getGame(gameId);
                        if (activeGame != null)
                            listener.onAccelerateClick(activeGame);
                    }
                });
            }
        }

        /**
         * Exactly one of the two is shown: the accelerate button when no time is recorded,
         * otherwise the indicator together with the time label.
         */
        private void updateAccelerateVisibility() {
            if (ProxyManage.getAccelerateTime(gameId) == -1L) {
                setViewVisibility(indicator, View.GONE);
                setViewVisibility(time, View.GONE);
                setViewVisibility(accelerate, View.VISIBLE);
            } else {
                setViewVisibility(indicator, View.VISIBLE);
                setViewVisibility(time, View.VISIBLE);
                setViewVisibility(accelerate, View.GONE);
            }
        }

        /**
         * Skips the call when the view already has that visibility, so repeated binds only touch
         * views whose state actually changes.
         */
        private void setViewVisibility(View view, int visibility) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
