/*
 * Shows a list of games in a RecyclerView, one row per Game. Each row shows the game's icon and
 * name and then one of several status areas: a boost button or elapsed boost time, a download
 * toggle with progress, an unzipping or installing label, or an upgrade prompt. ListAdapter diffs
 * each submitted list, and Holder.bind chooses the row's layout from game.state, the download
 * preference and the download limit. The two update methods write progress into the matching Game
 * and patch the holders on screen without rebinding them. Rows swipe open through the
 * ItemTouchHelperExtension given to setItemTouchHelper, which asks Holder.getActionWidth how far a
 * row may open.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.LogManager;

import com.netease.ps.framework.utils.FileSizeUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.ClickBoostListButtonLog;
import com.netease.uu.model.log.uzone.UZoneGameItemUninstallClickLog;
import com.netease.uu.model.log.uzone.UZoneGameUninstallDialogButtonClickLog;
import com.netease.uu.model.log.uzone.UZoneGameUninstallDialogDisplayLog;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.DownloadUtils;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.virtual.impl.VirtualManager;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.SubscriptIconImageView;
import com.netease.uu.widget.UUToast;
import com.netease.uu.widget.swipe.Extension;
import com.netease.uu.widget.swipe.ItemTouchHelperExtension;

import java.util.ArrayList;
import java.util.List;

public class VirtualListAdapter
        extends ListAdapter<Game, VirtualListAdapter.Holder> {
    /**
     * Null until setItemTouchHelper is called; closeOpenedItem does nothing while it is null.
     */
    private ItemTouchHelperExtension swipeHelper;

    /**
     * On the first submission there is no previous list, so the games are added as inserted rows
     * without a diff.
     */
    public VirtualListAdapter(List<Game> games) {
        super(new DiffUtil.ItemCallback<Game>() {

            // Decides whether a row with the same identity must be rebound, using Game.equals.
            @Override
            public boolean areContentsTheSame(Game oldItem, Game newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(Game oldItem, Game newItem) {
                // Row identity is the localId, so the old item's localId must not be null.
                return oldItem.localId.equals(newItem.localId);
            }
        });
        submitList(games);
    }

    private void closeOpenedItem() {
        if (swipeHelper != null) {
            swipeHelper.closeOpened();
        }
    }

    /**
     * Skips the call when the view already has the requested visibility, which matters because the
     * progress updates below run often.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setItemTouchHelper(ItemTouchHelperExtension swipeHelper) {
        this.swipeHelper = swipeHelper;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Game game = getItem(position);
        holder.bind(game);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_virtual_list, parent, false);
        return new Holder(view);
    }

    /**
     * First stores the progress on the first Game whose localId matches, so a later bind of a
     * paused or downloading row shows the same value. Then it patches only the holders currently
     * attached to recyclerView: the toggle's progress, the speed text, and a subtitle of the two
     * formatted sizes joined by a slash. Rows off screen pick up the stored progress when they are
     * next bound. The speed and byte counts are not stored, so a rebind of a downloading row
     * recomputes them or falls back to the speed placeholder.
     */
    public void updateDownloadProgress(RecyclerView recyclerView, String localId, int progress,
                                       String speed, long downloadedBytes, long totalBytes) {
        for (int i = 0; i < getItemCount(); i++) {
            Game g = getItem(i);
            if (g.localId.equals(localId)) {
                g.progress = progress;
                break;
            }
        }

        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof Holder) {
                Holder gh = (Holder) holder;
                if (gh.game.localId.equals(localId)) {
                    gh.toggle.setProgress(progress);
                    setViewVisibility(gh.subTitle, View.VISIBLE);
                    gh.speed.setText(speed);
                    String ds = FileSizeUtils.format(downloadedBytes);
                    String ts = FileSizeUtils.format(totalBytes);
                    setViewVisibility(gh.subTitle, View.VISIBLE);
                    gh.subTitle.setText(String.format("%s/%s", ds, ts));
                }
            }
        }
    }

    /**
     * Unlike updateDownloadProgress this loop does not stop at the first match, so every Game with
     * this localId gets the progress. Only the DiscoverGameButton of attached rows is updated.
     */
    public void updateButtonProgress(RecyclerView recyclerView, String localId, int progress) {
        for (int i = 0; i < getItemCount(); i++) {
            Game g = getItem(i);
            if (g.localId.equals(localId)) {
                g.progress = progress;
            }
        }

        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof Holder) {
                Holder gh = (Holder) holder;
                if (gh.game.localId.equals(localId)) {
                    gh.button.setProgress(progress);
                }
            }
        }
    }

    /**
     * One row. The game field is replaced on every bind, and listeners created once in the
     * constructor read it when clicked rather than capturing it. Extension lets the swipe helper
     * ask for the row's action width.
     */
    public class Holder extends RecyclerView.ViewHolder implements Extension {
        public Game game;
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
        @BindView(R.id.game_delete)
        View deleteGame;
        @BindView(R.id.button)
        DiscoverGameButton button;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.action_container)
        public View actionContainer;

        /**
         * Shared by the icon across all binds; opens the detail screen only when the preference
         * allows it and a game is bound.
         */
        private SafeClickListener clickListener = new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (AppPrefs.isGameDetailEnabled() && game != null) {
                    GameDetailActivity.launch(itemView.getContext(), game.gid, null, "boost_list", null);
                }
            }
        };
        /**
         * Created once per holder; bind passes it the current game through setGame before the
         * button is shown.
         */
        private DiscoverHelper.ButtonClickListener actionHandler;

        public Holder(View view) {
            super(view);
            // Must run before anything touches button or the other bound fields, which are null
            // until this call fills them.
            ButterKnife.bind(this, view);
            actionHandler = DiscoverHelper.createButtonClickListener(0);

            actionHandler.setFromList(true);
            // Logs a click event for the three action names listed; any other action name is not
            // logged. The gid is read from the field when the callback fires, so it belongs to the
            // game bound at that moment.
            actionHandler.setOnActionListener((buttonView, action, extra) -> {
                switch (action) {
                    case "boost": {
                        LogManager.getInstance().log(new ClickBoostListButtonLog(game.gid, "boost"));
                        break;
                    }
                    case "open": {
                        LogManager.getInstance().log(new ClickBoostListButtonLog(game.gid, "open"));
                        break;
                    }
                    case "install": {
                        LogManager.getInstance().log(new ClickBoostListButtonLog(game.gid, "install"));
                        break;
                    }
                }
            });
            button.setOnClickListener(actionHandler);
        }

        /**
         * For a merged game with a selected area game, the boost time is looked up by that area
         * game's localId; otherwise the game's own localId is used. The callers in this class
         * treat -1L as no boost running.
         */
        private long computeBoostTime() {
            String localIdForBoostingTime;
            Game selectedAreaGameOfMergeGame = game.getSelectedAreaGameOfMergeGame();
            localIdForBoostingTime = selectedAreaGameOfMergeGame != null ?
                    selectedAreaGameOfMergeGame.localId : game.localId;

            return ProxyManage.getBoostTime(localIdForBoostingTime);
        }

        /**
         * Logs the click, then shows a confirmation whose message depends on whether the game is
         * boosted. Confirming stops acceleration first if the game is boosted, then uninstalls it.
         * On failure a toast is shown and no stored game changes. closeOpenedItem runs right after
         * show, so the swiped row closes while the dialog is still open, not after the user
         * chooses.
         */
        private void showUninstallDialog(Context context) {
            LogManager.getInstance().log(new UZoneGameItemUninstallClickLog(game.gid));
            UUAlertDialog dialog = new UUAlertDialog(context);
            dialog.setOnDisplayListener(dialogInterface -> LogManager.getInstance().log(
                    new UZoneGameUninstallDialogDisplayLog(game.gid)));
            dialog.setMessage(game.isBoosted ? context.getString(R.string.uninstall_game_placeholder, game.name)
                    : context.getString(R.string.delete_game_tips));
            dialog.setPositiveButton(R.string.uninstall, new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    if (game.isBoosted) ProxyManage.stopAcceleration(game);

                    LogManager.getInstance().log(new UZoneGameUninstallDialogButtonClickLog(
                            game.gid, "confirm"));
                    // Read before the uninstall call; it is then used to find every stored game
                    // tied to the removed package.
                    String virtualId = VirtualManager.getPackageName(game);
                    if (!VirtualManager.uninstall(game)) {
                        UUToast.display(R.string.uninstall_failed);
                        return;
                    }
                    // Mark every stored game matching the removed package and save them
                    List<Game> allGames = AppDatabase.getInstance().gameDao().getAll();
                    List<Game> needSaveGames = new ArrayList<>();
                    // Each game loaded from the database whose match accepts the package name gets
                    // state 1 and is queued for saving.
                    for (Game g : allGames) {
                        if (g.match(virtualId)) {
                            g.state = 1;
                            needSaveGames.add(g);
                        }
                    }
                    // The save runs only when at least one stored game matched.
                    if (!needSaveGames.isEmpty()) {
                        GameStateMatcher.saveGames(needSaveGames);
                    }
                }
            });
            dialog.setNegativeButton(R.string.no, new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new UZoneGameUninstallDialogButtonClickLog(
                            game.gid, "cancel"));
                }
            });
            dialog.show();

            closeOpenedItem();
        }

        /**
         * The field is assigned first because computeBoostTime, the listeners and getActionWidth
         * all read it. The row takes the plain layout when state is 0, downloads are disabled, or
         * checkDownloadLimit(true) returns true; otherwise the switch on state picks it. Holders
         * are recycled, so each listed branch sets the visibility of subTitle, speed, toggle,
         * delete, button and time, and also resets deleteGame and actionContainer. A state value
         * that no case lists leaves the previous row's views as they were.
         */
        public void bind(Game game) {
            this.game = game;

            actionHandler.setGame(game);

            Context context = itemView.getContext();

            icon.setCornerBadge(game.cornerBadge);
            icon.display(game.iconUrl);
            icon.setOnClickListener(clickListener);
            icon.setBoosting(game.isBoosted);

            button.setGame(game);
            title.setText(game.name);

            gameNamePrefix.setText(this.game.prefix);
            gameNamePrefix.setVisibility(TextUtils.isEmpty(this.game.prefix) ? View.GONE : View.VISIBLE);

            // When this is 0, the paused and downloading rows show zero progress and not
            // game.progress.
            byte stateInDownload = DownloadUtils.getDownloadState(game);

            // Recreated on each bind, so the game it captures is the one just bound. The delete
            // view is visible only in paused states 2 and 9.
            delete.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid, "stop"));
                    DiscoverHelper.deleteDownload(v.getContext(), game);
                }
            });

            // Computed once here and used by the plain branch and by case 8; updateTimeView
            // computes it again for the time text.
            long boostTime = computeBoostTime();

            if (game.state == 0
                    || !AppPrefs.isDownloadEnabled()
                    || game.checkDownloadLimit(true)) {
                // -1L means no boost is running, so the row shows the action button and an
                // optional subname. Any other value hides the button and shows the boosting label
                // and the elapsed time.
                if (boostTime == -1L) {
                    setViewVisibility(time, View.GONE);
                    setViewVisibility(button, View.VISIBLE);
                    setViewVisibility(subTitle, StringUtils.isNotEmpty(game.subname) ? View.VISIBLE : View.GONE);
                    subTitle.setText(game.subname);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.color_gray));
                } else {
                    setViewVisibility(time, View.VISIBLE);
                    setViewVisibility(button, View.GONE);
                    setViewVisibility(subTitle, View.VISIBLE);
                    subTitle.setText(R.string.boosting_ellipsis);
                    subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.color_gray_light));
                }

                // Width, margins and state on toggle persist in recycled rows, so every branch
                // resets the ones it relies on.
                subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                setViewVisibility(speed, View.GONE);
                setViewVisibility(toggle, View.GONE);
                setViewVisibility(delete, View.GONE);

                // Fills the time text and its click handler from the same boost time.
                updateTimeView();
                deleteGame.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        showUninstallDialog(v.getContext());
                    }
                });
                // The action area is clickable only in case 8; every other branch disables it and
                // removes its listener.
                actionContainer.setEnabled(false);
                actionContainer.setOnClickListener(null);
            } else {
                // Download, upgrade and install progress states
                switch (game.state) {
                    // Upgrade available. Here boostTime picks between the button and the time, as
                    // in the plain branch, and the whole action area starts a download with the
                    // flags false and true.
                    case 8: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        subTitle.setText(R.string.game_new_version_available);
                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_warning, 0);
                        subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.upgrade_text));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setViewVisibility(speed, View.GONE);
                        setViewVisibility(toggle, View.GONE);
                        setViewVisibility(delete, View.GONE);

                        if (boostTime == -1L) {
                            setViewVisibility(time, View.GONE);
                            setViewVisibility(button, View.VISIBLE);
                        } else {
                            setViewVisibility(time, View.VISIBLE);
                            setViewVisibility(button, View.GONE);
                        }

                        updateTimeView();
                        deleteGame.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                showUninstallDialog(v.getContext());
                            }
                        });
                        actionContainer.setEnabled(true);
                        actionContainer.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                DiscoverHelper.startDownload(v.getContext(), 14, game,
                                        false, true);
                            }
                        });
                        break;
                    }

                    // Download complete. The swipe action deletes the downloaded data and closes
                    // the swiped row; getActionWidth allows a swipe in this state even for a game
                    // that is not installed.
                    case 6: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        subTitle.setText(R.string.download_complete);
                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setViewVisibility(speed, View.GONE);
                        setViewVisibility(toggle, View.GONE);
                        setViewVisibility(delete, View.GONE);
                        setViewVisibility(button, View.VISIBLE);
                        setViewVisibility(time, View.GONE);

                        deleteGame.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                DiscoverHelper.deleteDownload(v.getContext(), game);
                                closeOpenedItem();
                            }
                        });
                        actionContainer.setEnabled(false);
                        actionContainer.setOnClickListener(null);
                        break;
                    }

                    // Same layout and delete handling as case 6, only the label and its colour
                    // differ; getActionWidth also allows a swipe here.
                    case 13: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        subTitle.setText(R.string.upgrade_uploaded);
                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        subTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.upgrade_text));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setViewVisibility(speed, View.GONE);
                        setViewVisibility(toggle, View.GONE);
                        setViewVisibility(delete, View.GONE);
                        setViewVisibility(button, View.VISIBLE);
                        setViewVisibility(time, View.GONE);

                        deleteGame.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                DiscoverHelper.deleteDownload(v.getContext(), game);
                                closeOpenedItem();
                            }
                        });
                        actionContainer.setEnabled(false);
                        actionContainer.setOnClickListener(null);
                        break;
                    }

                    // Waiting states. The toggle shows state 2, and tapping it pauses the
                    // download. The swipe delete is disabled by clearing its listener.
                    case 3:
                    case 10: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        subTitle.setText(R.string.download_waiting);
                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setViewVisibility(speed, View.GONE);
                        setViewVisibility(toggle, View.VISIBLE);

                        ((LinearLayout.LayoutParams) toggle.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(context, 36.0F);
                        toggle.setState(2);
                        toggle.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid, "pause"));
                                DownloadUtils.pause(game);
                            }
                        });
                        setViewVisibility(delete, View.GONE);
                        setViewVisibility(button, View.GONE);
                        setViewVisibility(time, View.GONE);
                        deleteGame.setOnClickListener(null);
                        actionContainer.setEnabled(false);
                        actionContainer.setOnClickListener(null);
                        break;
                    }

                    // Paused states. The toggle shows state 0 with the stored progress, tapping it
                    // resumes through startDownload with both flags false, and the delete view
                    // becomes visible.
                    case 2:
                    case 9: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        subTitle.setText(R.string.download_paused);
                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setViewVisibility(speed, View.GONE);
                        setViewVisibility(toggle, View.VISIBLE);

                        ((LinearLayout.LayoutParams) toggle.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(context, 8.0F);
                        toggle.setState(0);
                        if (stateInDownload == 0) {
                            toggle.setProgress(0.0F);
                        } else {
                            toggle.setProgress(game.progress);
                        }
                        toggle.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new ClickBoostListButtonLog(
                                        Holder.this.game.gid, "resume"));
                                DiscoverHelper.startDownload(v.getContext(),
                                        14, game, false, false);
                            }
                        });
                        setViewVisibility(delete, View.VISIBLE);
                        setViewVisibility(button, View.GONE);
                        setViewVisibility(time, View.GONE);
                        deleteGame.setOnClickListener(null);
                        actionContainer.setEnabled(false);
                        actionContainer.setOnClickListener(null);
                        break;
                    }

                    // States 7 and 14 show the installing label and states 5 and 12 the unzipping
                    // label; all four share the same layout.
                    case 5:
                    case 12:
                    case 7:
                    case 14: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        if (game.state == 7
                                || game.state == 14) {
                            subTitle.setText(R.string.installing);
                        } else {
                            subTitle.setText(R.string.download_unzipping);
                        }
                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setViewVisibility(speed, View.GONE);
                        setViewVisibility(toggle, View.GONE);
                        setViewVisibility(delete, View.GONE);
                        setViewVisibility(button, View.VISIBLE);
                        setViewVisibility(time, View.GONE);

                        deleteGame.setOnClickListener(null);
                        actionContainer.setEnabled(false);
                        actionContainer.setOnClickListener(null);
                        break;
                    }
                    // Downloading states. The speed shows the placeholder 0B/s until
                    // updateDownloadProgress supplies a real value.
                    case 4:
                    case 11: {
                        setViewVisibility(subTitle, View.VISIBLE);
                        setViewVisibility(speed, View.VISIBLE);
                        setViewVisibility(toggle, View.VISIBLE);
                        speed.setText("0B/s");

                        ((LinearLayout.LayoutParams) toggle.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(context, 26.0F);
                        toggle.setState(1);
                        toggle.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new ClickBoostListButtonLog(Holder.this.game.gid, "pause"));
                                DownloadUtils.pause(game);
                            }
                        });

                        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        subTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray));

                        subTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // The subtitle shows downloaded/total only when download info with a URL
                        // exists; otherwise it is blank and the progress is zero.
                        if (stateInDownload == 0) {
                            subTitle.setText("");
                            toggle.setProgress(0.0F);
                        } else {
                            DownloadInfo info = game.downloadInfo;
                            if (info != null && info.getDownloadUrl() != null) {
                                long downloadedBytes = DownloadUtils.getDownloadedBytes(game);
                                long totalBytes = DownloadUtils.getTotalBytes(game);
                                // -1 means the total is not known yet, so the APK size from the
                                // download info is shown instead.
                                if (totalBytes == -1) {
                                    totalBytes = game.downloadInfo.apkSize;
                                }
                                String ds = FileSizeUtils.format(downloadedBytes);
                                String ts = FileSizeUtils.format(totalBytes);
                                subTitle.setText(String.format("%s/%s", ds, ts));
                                toggle.setProgress(game.progress);
                            } else {
                                subTitle.setText("");
                                toggle.setProgress(0.0F);
                            }
                        }

                        setViewVisibility(delete, View.GONE);
                        setViewVisibility(button, View.GONE);
                        setViewVisibility(time, View.GONE);
                        deleteGame.setOnClickListener(null);
                        actionContainer.setEnabled(false);
                        actionContainer.setOnClickListener(null);
                    }
                }
            }
        }

        /**
         * When no boost is running, only the click handler is cleared and the old text stays; bind
         * hides the time view in that case. Otherwise the text is the elapsed duration, and
         * tapping it opens the boost detail screen for the bound game.
         */
        public void updateTimeView() {
            long boostTime = computeBoostTime();

            if (boostTime == -1L) {
                time.setOnClickListener(null);
            } else {
                // boostTime is a start time in milliseconds on SystemClock.elapsedRealtime(). For
                // example, a start 90000 ms before now formats a duration of 90000 ms.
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
         * Returns 0, so the row cannot swipe open, unless the game is installed or its state is 6
         * or 13. For example, a game that is not installed and is in state 4 returns 0, while an
         * installed game returns deleteGame's measured width, which is 0 until layout has run.
         */
        @Override
        public float getActionWidth() {
            if ((!game.isInstalled()) && game.state != 6
                    && game.state != 13) {
                return 0;
            }
            return deleteGame.getWidth();
        }
    }
}
