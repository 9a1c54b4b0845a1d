/*
 * Shows a RecyclerView list of games, where each row reflects either the game's boost status or
 * the state of its download, install or upgrade. ListAdapter diffs each submitted list, treating
 * items with equal gid as the same row and using Game.equals to decide whether the row must be
 * redrawn. onBindViewHolder hands the item to Holder.bindGame, which picks the visibility, text,
 * colours and click handlers from game.state, the download preference, the download limit and the
 * boost time. Progress pushed from outside goes through updateDownloadProgress and
 * updateInstallProgress. These write into the list's Game objects and then patch the attached rows
 * directly, without a rebind.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.FileSizeUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.BoostItemExtraToggleLog;
import com.netease.uu.model.log.ClickBoostListButtonLog;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.DownloadUtils;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.BoostItemExtraLayout;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.SubscriptIconImageView;

import com.netease.ps.framework.utils.LogManager;

import java.util.List;

public class BoostListAdapter extends ListAdapter<Game, BoostListAdapter.Holder> {

    /**
     * The initial list is submitted at once, so the adapter has items as soon as it is
     * constructed.
     */
    public BoostListAdapter(List<Game> boostingGames) {
        super(new DiffUtil.ItemCallback<Game>() {
            @Override
            public boolean areItemsTheSame(@NonNull Game oldItem, @NonNull Game newItem) {
                // Matching on gid lets a game whose other fields change be updated in place rather
                // than removed and re-inserted. The old item's gid must not be null, or equals
                // throws.
                return oldItem.gid.equals(newItem.gid);
            }

            @Override
            public boolean areContentsTheSame(@NonNull Game oldItem, @NonNull Game newItem) {
                return oldItem.equals(newItem);
            }
        });
        submitList(boostingGames);
    }

    @Override
    public BoostListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_boost, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Game game = getItem(position);
        holder.bindGame(game);
    }

    /**
     * Skips the call when the view already has the requested visibility. Every bind sets the
     * visibility of most widgets, often to the value they already have.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Works in two passes. The first stores progress on every list item whose localId matches, so
     * a row bound later shows the same value. The second updates only the rows currently attached
     * to the RecyclerView. Rows that are off screen are not touched; they pick up game.progress at
     * their next bind. The subtitle becomes "downloaded/total", with each size formatted by
     * FileSizeUtils.format.
     */
    public void updateDownloadProgress(RecyclerView recyclerView, String downloadId, int progress, String downloadSpeed, long downloadedSize, long totalSize) {
        for (int i = 0; i < getItemCount(); i++) {
            Game game = getItem(i);
            // Every item's localId must be non-null, since equals is called on it.
            if (game.localId.equals(downloadId)) {
                game.progress = progress;
            }
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            // getChildAt walks only the attached children, so the loop cost depends on the visible
            // rows, not on the list size.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof Holder) {
                Holder typedHolder = (Holder) holder;
                // Compares against the game last bound to this holder, which is the item the row
                // is showing now.
                if (typedHolder.game.localId.equals(downloadId)) {
                    typedHolder.toggle.setProgress(progress);
                    setVisibilityIfChanged(typedHolder.subTitle, View.VISIBLE);
                    typedHolder.speed.setText(downloadSpeed);

                    String downloadedSizeStr = FileSizeUtils.format(downloadedSize);
                    String totalSizeStr = FileSizeUtils.format(totalSize);
                    setVisibilityIfChanged(typedHolder.subTitle, View.VISIBLE);
                    typedHolder.subTitle.setText(String.format("%s/%s", downloadedSizeStr, totalSizeStr));
                }
            }
        }
    }

    /**
     * Same two-pass pattern as updateDownloadProgress. Here the attached matching rows get the
     * button's state and progress set, while the toggle and subtitle are left unchanged.
     */
    public void updateInstallProgress(RecyclerView recyclerView, String downloadId, int progress) {
        for (int i = 0; i < getItemCount(); i++) {
            Game game = getItem(i);
            if (game.localId.equals(downloadId)) {
                game.progress = progress;
            }
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof Holder) {
                Holder typedHolder = (Holder) holder;
                if (typedHolder.game.localId.equals(downloadId)) {
                    typedHolder.button.setState(12);
                    typedHolder.button.setProgress(progress);
                }
            }
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor. Each bindGame call fully
     * resets visibility and listeners, because the same holder is reused for different games.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        SubscriptIconImageView icon;
        @BindView(R.id.name_prefix)
        TextView gameNamePrefix;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.speed)
        TextView speed;
        @BindView(R.id.toggle)
        DownloadProgressView toggle;
        @BindView(R.id.delete)
        View delete;
        @BindView(R.id.button)
        DiscoverGameButton button;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.extra)
        BoostItemExtraLayout extraLayout;

        /**
         * The last game bound. The action listener's logging lambda, the delete and toggle
         * listeners, the time click and the icon click all read it when they fire.
         */
        private Game game;
        /**
         * Created once per holder and pointed at each new game through bindGame. The button keeps
         * this same listener across rebinds.
         */
        private DiscoverHelper.ButtonClickListener actionListener;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            actionListener = DiscoverHelper.createButtonClickListener(13);
            actionListener.setAutoDismiss(true);
            // Logs the action the button performed, tagged with the current game's gid. Only
            // "boost", "open" and "install" are logged; any other action string passes through
            // with no log.
            actionListener.setOnActionListener((buttonId, action, buttonText) -> {
                switch (action) {
                    case "boost":
                        LogManager.getInstance().log(new ClickBoostListButtonLog(game.gid, "boost"));
                        break;
                    case "open":
                        LogManager.getInstance().log(new ClickBoostListButtonLog(game.gid, "open"));
                        break;
                    case "install":
                        LogManager.getInstance().log(new ClickBoostListButtonLog(game.gid, "install"));
                        break;
                }
            });
            button.setOnClickListener(actionListener);
        }

        // Boost start time of the game (or its selected area game), -1 when not boosting.
        private long getBoostTime() {
            // For a merged game with a selected area game, the boost time is looked up by that
            // area game's localId. Otherwise the game's own localId is used.
            Game boostGame = game.getSelectedAreaGameOfMergeGame();
            return ProxyManage.getBoostTime(boostGame == null ? game.localId : boostGame.localId);
        }

        /**
         * Stores the game first because getBoostTime, refreshTime and every listener read
         * this.game.
         */
        public void bindGame(Game game) {
            this.game = game;
            actionListener.bindGame(game);

            Context context = itemView.getContext();

            icon.setCornerBadge(game.cornerBadge);
            icon.display(game.iconUrl);
            icon.setOnClickListener(iconClickListener);
            icon.setBoosting(game.isBoosted);
            button.setGame(game);
            title.setText(game.name);
            gameNamePrefix.setText(this.game.prefix);
            gameNamePrefix.setVisibility(TextUtils.isEmpty(this.game.prefix) ? View.GONE : View.VISIBLE);
            extraLayout.setGame(game);
            // A new listener is attached on each bind. It resolves the game from
            // getAdapterPosition at click time, so it toggles whichever item the row shows then. A
            // click that lands while the row has no position does nothing.
            extraLayout.getShowMoreOrLessButton().setOnClickListener(new SafeClickListener(200) {
                @Override
                protected void onViewClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        Game game = getItem(adapterPosition);
                        if (game != null) {
                            // The collapse flag is kept on the model, so the expanded or collapsed
                            // state survives scrolling and rebinding. The log records the new
                            // state, "CLOSED" when the item is now collapsed.
                            game.isBoostItemExtraCollapse = !game.isBoostItemExtraCollapse;
                            LogManager.getInstance().log(new BoostItemExtraToggleLog(game,
                                    game.isBoostItemExtraCollapse
                                            ? "CLOSED"
                                            : "OPEN"));
                            extraLayout.startAnimation(game);
                        }
                    }
                }
            });

            // A flag of 0 makes the download rows below show zero progress instead of
            // game.progress.
            byte downloadTag = DownloadUtils.getDownloadFlag(game);
            // Logs with this.game but stops the download of the game passed to this bind. The two
            // are the same object when the listener is set.
            delete.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid,
                            "stop"));
                    DiscoverHelper.stopDownload(v.getContext(), game);
                }
            });
            long boostTime = getBoostTime();
            // When state is 0, downloads are disabled, or the download limit is hit, the row shows
            // only boost information and returns before the state switch. With boostTime -1 (not
            // boosting) the row shows the action button and subname; otherwise it shows elapsed
            // time and "boosting".
            if (game.state == 0 || !AppPrefs.isDownloadEnabled() || game.checkDownloadLimit()) {
                if (boostTime == -1) {
                    setVisibilityIfChanged(time, View.GONE);
                    setVisibilityIfChanged(button, View.VISIBLE);

                    boolean introductionExist = StringUtils.isNotEmpty(game.subname);
                    // An empty or null subname hides the subtitle instead of leaving a blank line.
                    setVisibilityIfChanged(subTitle, introductionExist ? View.VISIBLE : View.GONE);
                    subTitle.setText(game.subname);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.color_gray));
                } else {
                    setVisibilityIfChanged(time, View.VISIBLE);
                    setVisibilityIfChanged(button, View.GONE);

                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.boosting_ellipsis);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.color_gray_light));
                }
                // Every branch resets the width to WRAP_CONTENT, so no branch inherits a width
                // left by another state's bind.
                subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                setVisibilityIfChanged(speed, View.GONE);
                setVisibilityIfChanged(toggle, View.GONE);
                setVisibilityIfChanged(delete, View.GONE);

                // Fills in the elapsed-time text and its click only when a boost time exists.
                refreshTime();

                // The row is disabled and its listeners cleared, because a recycled holder may
                // still carry the long-click or click set for states 6, 8 or 13.
                itemView.setEnabled(false);
                itemView.setOnLongClickListener(null);
                itemView.setOnClickListener(null);
                return;
            }
            // The code comments name the states: 4/11 downloading, 2/9 paused, 3/10 waiting, 6
            // complete, 5/12 unzipping, 8 new version, 13 upgrade uploaded. A state outside these
            // leaves the views as the previous bind set them.
            switch (game.state) {
                case 4:
                    // fall through。
                case 11:
                    // downloading
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    setVisibilityIfChanged(speed, View.VISIBLE);
                    setVisibilityIfChanged(toggle, View.VISIBLE);
                    // Placeholder speed until updateDownloadProgress writes the real rate into the
                    // attached row.
                    speed.setText("0B/s");

                    ((LinearLayout.LayoutParams) toggle.getLayoutParams()).rightMargin = ScreenUtils.dp2px(context, 26.0F);
                    toggle.setState(1);
                    toggle.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid,
                                    "pause"));
                            DownloadUtils.pause(game);
                        }
                    });

                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    DownloadInfo info = game.downloadInfo;
                    // Sizes and progress are shown only when the flag is non-zero and downloadInfo
                    // has a URL. Otherwise the subtitle is blank and the progress is 0.
                    if (downloadTag != 0 && info != null && info.getDownloadUrl() != null) {
                        long downloadedSize = DownloadUtils.getDownloadedSize(game);
                        long totalSize = DownloadUtils.getTotalSize(game);
                        // A total of -1 falls back to downloadInfo.apkSize. For example, 2048
                        // downloaded with an unknown total and apkSize 8192 formats as the two
                        // sizes 2048 and 8192.
                        if (totalSize == -1) {
                            totalSize = game.downloadInfo.apkSize;
                        }
                        String downloadedSizeStr = FileSizeUtils.format(downloadedSize);
                        String totalSizeStr = FileSizeUtils.format(totalSize);
                        subTitle.setText(String.format("%s/%s", downloadedSizeStr, totalSizeStr));

                        toggle.setProgress(game.progress);
                    } else {
                        subTitle.setText("");
                        toggle.setProgress(0.0F);
                    }

                    setVisibilityIfChanged(delete, View.GONE);
                    setVisibilityIfChanged(button, View.GONE);
                    setVisibilityIfChanged(time, View.GONE);

                    itemView.setEnabled(false);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                case 2:
                    // fall through。
                case 9:
                    // download paused
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.download_paused);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    setVisibilityIfChanged(speed, View.GONE);

                    setVisibilityIfChanged(toggle, View.VISIBLE);
                    ((LinearLayout.LayoutParams) toggle.getLayoutParams()).rightMargin = ScreenUtils.dp2px(context, 8.0F);
                    toggle.setState(0);
                    // A flag of 0 shows zero progress even if game.progress holds a value.
                    if (downloadTag == 0) {
                        toggle.setProgress(0.0F);
                    } else {
                        toggle.setProgress(game.progress);
                    }
                    toggle.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid,
                                    "resume"));
                            // Resuming goes through startDownload rather than a resume call on
                            // DownloadUtils.
                            DiscoverHelper.startDownload(v.getContext(), 13, game, false, false);
                        }
                    });

                    setVisibilityIfChanged(delete, View.VISIBLE);
                    setVisibilityIfChanged(button, View.GONE);
                    setVisibilityIfChanged(time, View.GONE);

                    itemView.setEnabled(false);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                case 3:
                    // fall through。
                case 10:
                    // waiting for download
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.download_waiting);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    setVisibilityIfChanged(speed, View.GONE);

                    setVisibilityIfChanged(toggle, View.VISIBLE);
                    ((LinearLayout.LayoutParams) toggle.getLayoutParams()).rightMargin = ScreenUtils.dp2px(context, 36.0F);
                    toggle.setState(2);
                    toggle.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid,
                                    "pause"));
                            DownloadUtils.pause(game);
                        }
                    });

                    setVisibilityIfChanged(delete, View.GONE);
                    setVisibilityIfChanged(button, View.GONE);
                    setVisibilityIfChanged(time, View.GONE);

                    itemView.setEnabled(false);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                case 6:
                    // download complete
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.download_complete);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    setVisibilityIfChanged(speed, View.GONE);
                    setVisibilityIfChanged(toggle, View.GONE);
                    setVisibilityIfChanged(delete, View.GONE);

                    setVisibilityIfChanged(button, View.VISIBLE);
                    setVisibilityIfChanged(time, View.GONE);

                    itemView.setEnabled(true);
                    // A long press on a completed row calls stopDownload. Returning true consumes
                    // the press, so no click follows.
                    itemView.setOnLongClickListener(v -> {
                        DiscoverHelper.stopDownload(v.getContext(), game);
                        return true;
                    });
                    itemView.setOnClickListener(null);
                    break;
                case 5:
                    // fall through。
                case 12:
                    // unzipping
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.download_unzipping);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    setVisibilityIfChanged(speed, View.GONE);
                    setVisibilityIfChanged(toggle, View.GONE);
                    setVisibilityIfChanged(delete, View.GONE);

                    setVisibilityIfChanged(button, View.VISIBLE);
                    setVisibilityIfChanged(time, View.GONE);

                    // The action button stays visible while unzipping, but the row itself is
                    // disabled and has no listeners.
                    itemView.setEnabled(false);
                    itemView.setOnLongClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                case 8:
                    // new version available
                    if (boostTime == -1) {
                        setVisibilityIfChanged(time, View.GONE);
                        setVisibilityIfChanged(button, View.VISIBLE);
                    } else {
                        setVisibilityIfChanged(time, View.VISIBLE);
                        setVisibilityIfChanged(button, View.GONE);
                    }
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.game_new_version_available);
                    // The chevron is placed at the end of the text; every other branch clears all
                    // compound drawables.
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_warning, 0);
                    subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.upgrade_text));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    setVisibilityIfChanged(speed, View.GONE);
                    setVisibilityIfChanged(toggle, View.GONE);
                    setVisibilityIfChanged(delete, View.GONE);

                    refreshTime();

                    itemView.setEnabled(true);
                    itemView.setOnLongClickListener(null);
                    // Tapping the row starts a download. Here the last argument is true, unlike
                    // the resume call in the paused case.
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            DiscoverHelper.startDownload(v.getContext(), 13, game, false, true);
                        }
                    });
                    break;
                case 13:
                    // upgrade uploaded
                    setVisibilityIfChanged(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.upgrade_uploaded);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.upgrade_text));
                    subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    setVisibilityIfChanged(speed, View.GONE);
                    setVisibilityIfChanged(toggle, View.GONE);
                    setVisibilityIfChanged(delete, View.GONE);

                    setVisibilityIfChanged(button, View.VISIBLE);
                    setVisibilityIfChanged(time, View.GONE);

                    itemView.setEnabled(true);
                    // Same long-press behaviour as the completed state: it stops the download and
                    // consumes the event.
                    itemView.setOnLongClickListener(v -> {
                        DiscoverHelper.stopDownload(v.getContext(), game);
                        return true;
                    });
                    itemView.setOnClickListener(null);
                    break;
            }
        }

        /**
         * Public so a caller can refresh the timer text without a full rebind. The elapsed time is
         * elapsedRealtime minus the boost time, so the boost time must be on the same clock. For
         * example, a boost time of 1000000 read at 1065000 passes 65000 to formatDuration. When
         * not boosting, only the click is cleared and the old text is left in place.
         */
        public void refreshTime() {
            long boostTime = getBoostTime();
            if (boostTime == -1) {
                time.setOnClickListener(null);
            } else {
                time.setText(DateFormatter.formatDuration(SystemClock.elapsedRealtime() - boostTime));
                time.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        BoostDetailActivity.launch(v.getContext(), game, false);
                    }
                });
            }
        }

        /**
         * Created once per holder and reused on every bind. It reads this.game at click time and
         * opens the detail screen only when the preference allows it and a game has been bound.
         */
        private SafeClickListener iconClickListener = new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (AppPrefs.isGameDetailEnabled() && game != null) {
                    GameDetailActivity.launch(itemView.getContext(), game.gid, null, "boost_list", null);
                }
            }
        };
    }
}
