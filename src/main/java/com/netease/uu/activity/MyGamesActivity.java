/*
 * Shows the user's own games as a list ranked by most recent acceleration, and lets each row
 * install, download, upgrade, cancel or accelerate a game. Most actions pass through a
 * BottomDialogActivity confirmation started for a result: the chosen game is parked in a pending
 * field, that field is saved across recreation, and onActivityResult finishes the action from the
 * request code and button. Download broadcasts, network changes and onResume all go through
 * refreshGameList and updateBatchUpgradeView to rebuild the rows and the batch upgrade bar. While
 * any game is accelerated, a Handler runnable refreshes the visible rows' acceleration time once a
 * second, and three requests decide whether the header icons show their "new" variants.
 */
package com.netease.uu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.utils.ResponseUtils;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.adapter.MyGamesAdapter;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.core.WebLinks;
import com.netease.uu.event.NetworkStateEvent;
import com.netease.uu.events.BackPressedEvent;
import com.netease.uu.events.BatchUpgradeEvent;
import com.netease.uu.events.FetchAppConfigEvent;
import com.netease.uu.events.ReportEntryEvent;
import com.netease.uu.events.UpdateGameListEvent;
import com.netease.uu.callback.GameActionListener;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.NoticeRedPointResponse;
import com.netease.uu.model.response.PreviewGameRedPointResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.request.AllGameRedPointRequest;
import com.netease.uu.request.NoticeRedPointRequest;
import com.netease.uu.request.PreviewGameRedPointRequest;
import com.netease.uu.request.UnfollowGameRequest;
import com.netease.uu.storage.AccelerationRecords;
import com.netease.uu.data.EventTracker;
import com.netease.uu.utils.AppUtils;
import core.shared.app.base.InitHelper;
import com.netease.uu.utils.ChannelHelper;
import com.netease.uu.utils.DebugLog;
import com.netease.uu.utils.EventDispatcher;
import com.netease.uu.data.GameManager;
import com.netease.uu.utils.GameUtils;
import com.netease.uu.utils.NotificationSettingsHelper;
import com.netease.ps.framework.utils.RomUtils;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.utils.UserSettings;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.UUSnackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements GameActionListener so that MyGamesAdapter rows can report button presses back here.
 * All dialog, download and refresh decisions are made in this class rather than in the adapter.
 */
public class MyGamesActivity extends BaseActivity implements GameActionListener {

    /**
     * Each request code tags one confirmation dialog so that onActivityResult can tell which
     * result arrived. The six values must stay distinct, or the results of two different dialogs
     * would be handled by the same branch.
     */
    private static final int REQUEST_CODE_CANCEL_DOWNLOAD_TASK = 12345;
    private static final int REQUEST_CODE_CARRY_ON_DOWNLOAD_TASK = 23456;
    private static final int REQUEST_CODE_UPGRADE_BEFORE_ACCELERATION = 23452;
    private static final int REQUEST_CODE_BATCH_UPGRADE_ON_MOBILE_DATA_AFTER_ACCELERATION = 23457;
    private static final int REQUEST_CODE_BATCH_UPGRADE_BEFORE_ACCELERATION = 23458;
    private static final int REQUEST_CODE_UPGRADE_BEFORE_DOWNLOAD = 24312;

    /**
     * Null whenever the game list is empty, because refreshGameList drops it then and builds a new
     * one once games reappear. Every use below checks for null first.
     */
    private MyGamesAdapter mAdapter = null;

    /**
     * Holds the game from the moment a mobile-data or acceleration prompt is shown until its
     * download is attempted in onActivityResult. It is saved in onSaveInstanceState so that a
     * result still finds the game after the activity is recreated.
     */
    private Game pendingDownloadGame = null;
    /**
     * Set only when onCancelDownloadClick actually shows a dialog, and cleared after a confirmed
     * cancel.
     */
    private Game pendingRemoveGame = null;
    /**
     * Set before the "upgrade before acceleration" dialog and cleared by that request code's
     * result whatever button was pressed.
     */
    private Game pendingAccGame = null;
    /**
     * Rebuilt on each batch upgrade click and read again by the two batch request codes in
     * onActivityResult. It therefore has to survive the dialog round trip, which is why it is also
     * saved in instance state.
     */
    private ArrayList<Game> gamesToUpgrade = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Reschedules itself every 1000 ms only while ProxyManage reports at least one accelerated
     * gid. When none remain, it stops posting, and it starts again the next time refreshGameList
     * posts it.
     */
    private Runnable refreshAccRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ProxyManage.getAllGids().isEmpty()) {
                // A ListView only has children for rows that are currently laid out, so only
                // visible rows are touched. Rows that scroll into view later get their time from
                // the adapter.
                int size = mList.getChildCount();
                for (int i = 0; i < size; i++) {
                    View view = mList.getChildAt(i);
                    // Checking the tag type skips any child view that is not an adapter row, so
                    // the cast below cannot fail.
                    if (view != null && view.getTag() != null && view.getTag() instanceof MyGamesAdapter.Holder) {
                        MyGamesAdapter.Holder holder = (MyGamesAdapter.Holder) view.getTag();
                        holder.updateAccelerateTime();
                    }
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MyGamesActivity.class);
    }

    /**
     * Setting a unique action makes this intent differ under Intent.filterEquals from earlier ones
     * that carry another game id. handleIntent then installs the game whose gid matches.
     */
    public static Intent createXapkIntent(Context context, String gameId) {
        return createIntent(context).putExtra("xapk_game_id", gameId).setAction(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Built the same way as the xapk intent, but routed to the upgrade branch of handleIntent,
     * which starts the download directly.
     */
    public static Intent createUpgradeIntent(Context context, String gameId) {
        return createIntent(context).putExtra("upgrade_game_id", gameId).setAction(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.add)
    View mAdd;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.about_us)
    ImageView mAboutUs;
    @BindView(R.id.all_games)
    ImageView mAllGames;
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.network_failure)
    View mNetworkFailure;
    @BindView(R.id.batch_upgrade)
    TextView mBatchUpgrade;
    @BindView(R.id.empty_button)
    Button mEmptyButton;
    @BindView(R.id.empty_logo)
    ImageView mEmptyLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_games);
        // This call must come before handleIntent, because the xapk branch may show a snackbar on
        // getRootView, which returns the bound mRoot.
        ButterKnife.bind(this);

        // Runs before the list is first filled, so mAdapter may still be null on this path. The
        // xapk branch checks for that before touching the list.
        handleIntent(getIntent());

        mNetworkFailure.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                openNetworkHelp();
            }
        });

        // The add button and the all-games icon open the same screen.
        mAdd.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                openAllGames();
            }
        });

        mAllGames.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                openAllGames();
            }
        });

        mAboutUs.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                openAboutUs();
            }
        });
        EventDispatcher.dispatch(new UpdateGameListEvent());

        // Fetch the app config at most once every 14 days.
        long lastFetch = UserSettings.getLastAppConfigFetchTime();
        // A stored value of -1 means the config has never been fetched. For example, if the last
        // fetch was 15 days ago, the difference is 1296000000 ms, which exceeds 1209600000, so the
        // fetch is dispatched. The time is recorded when the fetch is dispatched, not when it
        // succeeds.
        if (lastFetch == -1 || System.currentTimeMillis() - lastFetch > 1209600000L) {
            EventDispatcher.dispatch(new FetchAppConfigEvent());
            UserSettings.setLastAppConfigFetchTime(System.currentTimeMillis());
        }

        // Registered here and unregistered in onDestroy. Between the two calls, every download
        // broadcast refreshes the list or a single row.
        UUBroadcastManager.getInstance().registerGameStateListener(downloadListener);

        // InitHelper.init runs only when AppUtils.isNewPackageName returns false.
        if (!AppUtils.isNewPackageName()) {
            InitHelper.init();
        }
        EventDispatcher.flush();
    }

    /**
     * Handles three intent cases: a true "terminate" extra finishes the activity, "xapk_game_id"
     * installs the matching game, and "upgrade_game_id" downloads it. Only the first game with an
     * equal gid is handled, and a gid with no match does nothing. Intents without any of these
     * extras are ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Checked first, so a terminate request wins even if the intent also carries a game
            // id.
            if (intent.hasExtra("terminate") && intent.getBooleanExtra("terminate", false)) {
                finish();
                return;
            } else if (intent.hasExtra("xapk_game_id")) {
                String gid = intent.getStringExtra("xapk_game_id");
                for (Game game : GameManager.getInstance().getMyGames()) {
                    if (game.gid.equals(gid)) {
                        if (!GameUtils.install(getActivity(), game)) {
                            UUSnackbar.makeFailure(getRootView(), getString(R.string.install_but_file_missing), -1, null).show();
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            updateBatchUpgradeView();
                        }
                        break;
                    }
                }
                return;
            } else if (intent.hasExtra("upgrade_game_id")) {
                String gid = intent.getStringExtra("upgrade_game_id");
                for (Game game : GameManager.getInstance().getMyGames()) {
                    if (game.gid.equals(gid)) {
                        // This path calls GameUtils.download directly, without the channel,
                        // network, mobile-data or acceleration checks that onDownloadClick
                        // applies.
                        if (GameUtils.download(game)) {
                            refreshGameList();
                        }
                        break;
                    }
                }
                return;
            }
        }
    }

    // BottomDialogActivity returns 10086 for the positive button and 10010 for the negative one.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Apart from the upgrade-before-acceleration dialog, every
        // branch acts only on the positive result, so cancelling or dismissing a dialog leaves the
        // other pending fields as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CANCEL_DOWNLOAD_TASK && resultCode == 10086) {
            if (pendingRemoveGame != null) {
                // The local download is cancelled first. A followed game then also sends an
                // unfollow request, whose success or failure is only logged.
                GameUtils.cancelDownload(pendingRemoveGame);
                if (pendingRemoveGame.followed) {
                    final String gameName = pendingRemoveGame.name;
                    UnfollowGameRequest request = new UnfollowGameRequest(pendingRemoveGame.gid, new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            handleUnfollowResponse((SimpleResponse) response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DebugLog.log("已上线游戏取消关注网络请求失败： " + gameName);
                        }

                        public void handleUnfollowResponse(SimpleResponse response) {
                            if (ResponseUtils.isValid(response)) {
                                DebugLog.log("已上线游戏取消关注成功： " + gameName);
                            } else {
                                DebugLog.log("已上线游戏取消关注失败： " + gameName + " " + response.status);
                            }
                        }
                    });
                    addRequest(request);
                }
                // Cleared whether or not the game was followed, so a second dialog result cannot
                // cancel the same game twice.
                pendingRemoveGame = null;
            }
        } else if (requestCode == REQUEST_CODE_CARRY_ON_DOWNLOAD_TASK && resultCode == 10086) {
            if (pendingDownloadGame != null) {
                // Recorded before the acceleration check, so a later onDownloadClick for this gid
                // skips the mobile-data prompt even if the user declines to stop acceleration
                // next.
                UserSettings.allowMobileDownload(pendingDownloadGame.gid);
                // If the game is accelerated, a second dialog is chained, and pendingDownloadGame
                // is deliberately kept for the REQUEST_CODE_UPGRADE_BEFORE_DOWNLOAD result.
                if (ProxyManage.getProxyModel(pendingDownloadGame.localId) != null) {
                    DebugLog.log("用户尝试加速时下载 " + pendingDownloadGame.name);
                    BottomDialogActivity.startForResult(this, REQUEST_CODE_UPGRADE_BEFORE_DOWNLOAD, getString(R.string.upgrade_when_accelerated),
                            getString(R.string.stop_acc_and_upgrade), getString(R.string.cancel), true);
                } else {
                    if (GameUtils.download(pendingDownloadGame)) {
                        refreshGameList();
                    }
                    pendingDownloadGame = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_UPGRADE_BEFORE_DOWNLOAD && resultCode == 10086) {
            if (pendingDownloadGame != null) {
                // Acceleration for this game is stopped before the download starts, and the
                // pending field is cleared either way.
                ProxyManage.stopAcceleration(pendingDownloadGame);
                if (GameUtils.download(pendingDownloadGame)) {
                    refreshGameList();
                }
                pendingDownloadGame = null;
            }
        } else if (requestCode == REQUEST_CODE_UPGRADE_BEFORE_ACCELERATION) {
            // The positive button sends the game back through onDownloadClick, so all of its
            // checks, including the mobile-data prompt, still apply. The negative button goes on
            // to acceleration.
            if (resultCode == 10086) {
                if (pendingAccGame != null) {
                    onDownloadClick(pendingAccGame);
                }
            } else if (resultCode == 10010) {
                BoostDetailActivity.launch(getActivity(), pendingAccGame, false);
            }
            // Cleared for any result of this dialog, including a plain dismissal.
            pendingAccGame = null;
        } else if (requestCode == REQUEST_CODE_BATCH_UPGRADE_BEFORE_ACCELERATION) {
            if (resultCode == 10086) {
                // Acceleration is stopped for every game being upgraded. After that, the remaining
                // bytes decide whether the mobile-data prompt is still needed.
                ProxyManage.stopAcceleration(gamesToUpgrade);
                final long traffic = getBatchUpgradeTraffic();
                if (!NetworkUtils.isWifi(getApplicationContext()) && traffic != 0) {
                    DebugLog.log("批量更新显示移动网络提示");
                    String size = Formatter.formatFileSize(getActivity(), traffic);
                    BottomDialogActivity.startForResult(getActivity(), REQUEST_CODE_BATCH_UPGRADE_ON_MOBILE_DATA_AFTER_ACCELERATION,
                            getString(R.string.confirm_with_mobile_traffic_consume_batch, gamesToUpgrade.size(), size),
                            getString(R.string.upgrade_now), getString(R.string.cancel), true);
                } else {
                    onBatchUpgradeDone();
                }
            }
        } else if (requestCode == REQUEST_CODE_BATCH_UPGRADE_ON_MOBILE_DATA_AFTER_ACCELERATION) {
            if (resultCode == 10086) {
                // Every game in the batch is allowed on mobile data before the download starts, so
                // later single downloads of these gids skip the prompt.
                for (Game game : gamesToUpgrade) {
                    UserSettings.allowMobileDownload(game.gid);
                }
                onBatchUpgradeDone();
            }
        }
    }

    /**
     * Sums the bytes still to fetch for upgrade games that are not yet allowed on mobile data and
     * have download info. For example, with apkSize 100,000,000 and 30,000,000 already downloaded,
     * 70,000,000 is added. Games already allowed add nothing, so a result of 0 means no
     * mobile-data prompt is needed.
     */
    private long getBatchUpgradeTraffic() {
        long traffic = 0;
        for (Game game : gamesToUpgrade) {
            if (!UserSettings.isMobileDownloadAllowed(game.gid) && game.downloadInfo != null) {
                long downloadedBytes = GameUtils.getDownloadedSize(game);
                long leftBytes = game.downloadInfo.apkSize - downloadedBytes;
                traffic += leftBytes;
            }
        }
        return traffic;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Game must be Parcelable for these calls. A null pending field is stored as null and
        // restored as null.
        outState.putParcelable("game_to_remove", pendingRemoveGame);
        outState.putParcelable("game_to_download", pendingDownloadGame);
        outState.putParcelable("game_to_acc", pendingAccGame);
        outState.putParcelableArrayList("games_to_upgrade", gamesToUpgrade);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            pendingRemoveGame = savedInstanceState.getParcelable("game_to_remove");
            pendingDownloadGame = savedInstanceState.getParcelable("game_to_download");
            pendingAccGame = savedInstanceState.getParcelable("game_to_acc");
            // Without the key, the field keeps its initial empty list instead of being
            // overwritten.
            if (savedInstanceState.containsKey("games_to_upgrade"))
                gamesToUpgrade = savedInstanceState.getParcelableArrayList("games_to_upgrade");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made elsewhere, such as installs or
        // accelerations, show up here. It also re-requests the red-point state through
        // refreshIcons.
        refreshGameList();
        updateBatchUpgradeView();
        refreshIcons();
    }

    /**
     * Shows the network failure bar when offline, then rebuilds the batch upgrade bar from the
     * adapter's current data. Nothing is changed on the bar while the adapter is null.
     */
    private void updateBatchUpgradeView() {
        if (NetworkUtils.isConnected(getApplicationContext())) {
            mNetworkFailure.setVisibility(View.GONE);
        } else {
            mNetworkFailure.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            boolean hasUpgradeGame = false;
            // Stays true when the only upgrade states present are 10 or 11 (waiting, downloading). The button then shows
            // "upgrading" with no click handler.
            boolean batchOperating = true;
            int batchUpgradableNum = 0;
            // Update batch upgrade button when network is on
            if (NetworkUtils.isConnected(getApplicationContext())) {
                for (Game game : mAdapter.getData()) {
                    if (game.state == 8 || game.state == 9 || game.state == 11 || game.state == 10) {
                        hasUpgradeGame = true;
                    }
                    // Only states 8 and 9 (an upgrade to fetch, or paused) are counted and offered for batch upgrade.
                    if (game.state == 8 || game.state == 9) {
                        batchUpgradableNum++;
                        batchOperating = false;
                    }
                }
            }
            if (hasUpgradeGame) {
                mBatchUpgrade.setVisibility(View.VISIBLE);
                if (batchOperating) {
                    mBatchUpgrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upgrade, 0, 0, 0);
                    mBatchUpgrade.setBackgroundResource(R.color.colorUpgrade);
                    mBatchUpgrade.setText(R.string.upgrading);
                    mBatchUpgrade.setOnClickListener(null);
                } else {
                    // Only this variant has a click handler, which rereads the adapter data at
                    // click time rather than reusing batchUpgradableNum.
                    mBatchUpgrade.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upgrade, 0, R.drawable.ic_more, 0);
                    mBatchUpgrade.setBackgroundResource(R.drawable.batch_upgrade_bg);
                    mBatchUpgrade.setText(getString(R.string.batch_upgrade_hint, batchUpgradableNum));
                    mBatchUpgrade.setOnClickListener(new ViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            if (mAdapter != null) {
                                if (!NetworkUtils.isConnected(getActivity())) {
                                    DebugLog.log("用户尝试批量更新，但当前没有网络");
                                    UUSnackbar.makeFailure(mRoot, getString(R.string.network_unavailable_check),
                                            -1, null).show();
                                } else {
                                    DebugLog.log("用户点击批量更新");
                                    gamesToUpgrade.clear();
                                    boolean hasRunningGame = false;
                                    List<String> acceleratedGids = ProxyManage.getAllGids();
                                    for (Game game : mAdapter.getData()) {
                                        if (game.state == 9 || game.state == 8) {
                                            gamesToUpgrade.add(game);
                                            // A single accelerated game in the batch is enough to
                                            // show the stop-acceleration dialog. Its message uses
                                            // the count of all accelerated gids, including ones
                                            // outside the batch.
                                            if (acceleratedGids.contains(game.gid)) {
                                                hasRunningGame = true;
                                            }
                                        }
                                    }
                                    final long traffic = getBatchUpgradeTraffic();
                                    // The event is dispatched before any dialog, so it is sent
                                    // whatever the user then chooses.
                                    EventDispatcher.dispatch(new BatchUpgradeEvent(gamesToUpgrade, ProxyManage.getAllGids(), traffic));
                                    // The acceleration prompt comes first. After a positive
                                    // answer, the mobile-data prompt can still follow from the
                                    // REQUEST_CODE_BATCH_UPGRADE_BEFORE_ACCELERATION branch. With
                                    // no acceleration and no chargeable traffic, the batch starts
                                    // at once.
                                    if (hasRunningGame) {
                                        DebugLog.log("批量更新显示已加速提示");
                                        BottomDialogActivity.startForResult(getActivity(), REQUEST_CODE_BATCH_UPGRADE_BEFORE_ACCELERATION,
                                                getString(R.string.suggest_upgrade_before_acc_batch, acceleratedGids.size()),
                                                getString(R.string.stop_acc_and_upgrade), getString(R.string.cancel), true);
                                    } else if (!NetworkUtils.isWifi(getApplicationContext()) && traffic > 0) {
                                        DebugLog.log("批量更新显示移动网络提示");
                                        String size = Formatter.formatFileSize(getActivity(), traffic);
                                        BottomDialogActivity.startForResult(getActivity(), REQUEST_CODE_BATCH_UPGRADE_ON_MOBILE_DATA_AFTER_ACCELERATION,
                                                getString(R.string.confirm_with_mobile_traffic_consume_batch, gamesToUpgrade.size(), size),
                                                getString(R.string.upgrade_now), getString(R.string.cancel), true);
                                    } else {
                                        onBatchUpgradeDone();
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                mBatchUpgrade.setVisibility(View.GONE);
            }
        }
    }

    private void onBatchUpgradeDone() {
        // The list is refreshed only when GameUtils.batchDownload reports success.
        if (GameUtils.batchDownload(gamesToUpgrade)) {
            refreshGameList();
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkStateEvent event) {
        // Rerunning the bar update on every network change shows or hides both the failure banner
        // and the batch button.
        updateBatchUpgradeView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is dispatched after super.onBackPressed, which normally starts finishing the
        // activity.
        EventDispatcher.dispatch(new BackPressedEvent());
    }

    @Override
    protected void onDestroy() {
        // The callbacks are removed so that the once-a-second runnable stops touching mList after
        // the activity is destroyed.
        UUBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{downloadListener});
        handler.removeCallbacks(refreshAccRunnable);
        super.onDestroy();
    }

    private void refreshIcons() {
        // Resets both icons to their plain images before the asynchronous requests run, because
        // the two all-games handlers only ever switch to the "new" image.
        mAllGames.setImageResource(R.drawable.ic_all);
        mAboutUs.setImageResource(R.drawable.ic_about_us);

        updateAboutUsRedPoint();
        updatePreviewRedPoint();
        updateAllGamesRedPoint();
    }

    private void updateAboutUsRedPoint() {
        String lastNotice = UserSettings.getLastNoticeId();
        // On the very first run, only the baseline id is stored and no request is sent, so a red
        // point can appear on a later resume at the earliest.
        if (lastNotice == null) {
            UserSettings.initLastNoticeId();
        } else {
            NoticeRedPointRequest req = new NoticeRedPointRequest(lastNotice, new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    handleNoticeRedPoint((NoticeRedPointResponse) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }

                // An invalid response leaves the icon as refreshIcons set it and reports a caught
                // exception to CrashHandler.
                public void handleNoticeRedPoint(NoticeRedPointResponse response) {
                    if (ResponseUtils.isValid(response)) {
                        if (response.shouldDisplay) {
                            mAboutUs.setImageResource(R.drawable.ic_about_us_new);
                        } else {
                            mAboutUs.setImageResource(R.drawable.ic_about_us);
                        }
                    } else {
                        Exception e = new Exception("NoticeRedPointResponse null or invalid.");
                        e.printStackTrace();
                        CrashHandler.uploadCatchedException(e);
                    }
                }

            });
            addRequest(req);
        }
    }

    private void updatePreviewRedPoint() {
        String previewLastId = UserSettings.getLastPreviewGameId();
        if (previewLastId == null) {
            UserSettings.initLastPreviewGameId();
        } else {
            PreviewGameRedPointRequest req = new PreviewGameRedPointRequest(previewLastId, new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    handlePreviewRedPoint((PreviewGameRedPointResponse) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }

                // This handler and handleAllGamesRedPoint set the same icon, so a "new" result
                // from either one is enough to show it.
                public void handlePreviewRedPoint(PreviewGameRedPointResponse response) {
                    if (ResponseUtils.isValid(response)) {
                        if (response.shouldDisplay) {
                            mAllGames.setImageResource(R.drawable.ic_all_new);
                        }
                    } else {
                        Exception e = new Exception("PreviewGameRedPointRequest null or invalid.");
                        CrashHandler.uploadCatchedException(e);
                    }
                }

            });
            addRequest(req);
        }
    }

    private void updateAllGamesRedPoint() {
        String allGamesLastId = UserSettings.getLastAllGameId();
        if (allGamesLastId == null) {
            UserSettings.initLastAllGameId();
        } else {
            AllGameRedPointRequest req = new AllGameRedPointRequest(allGamesLastId, new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    handleAllGamesRedPoint((PreviewGameRedPointResponse) response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }

                public void handleAllGamesRedPoint(PreviewGameRedPointResponse response) {
                    if (ResponseUtils.isValid(response)) {
                        if (response.shouldDisplay) {
                            mAllGames.setImageResource(R.drawable.ic_all_new);
                        }
                    } else {
                        Exception e = new Exception("AllGameRedPointRequest null or invalid.");
                        CrashHandler.uploadCatchedException(e);
                    }
                }

            });
            addRequest(req);
        }
    }

    /**
     * Sorts the list returned by GameManager in place, then shows either that list or an empty
     * state. Games with a known last acceleration time come first, newest first.
     */
    public void refreshGameList() {
        DebugLog.log("我的游戏 更新我的游戏列表");
        List<Game> myGames = GameManager.getInstance().getMyGames();
        Collections.sort(myGames, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareGames((Game) lhs, (Game) rhs);
            }

            // A game that was never accelerated (last time -1) is ranked by its state value
            // instead. For example, A accelerated at time 1,700,000 and B never accelerated with
            // state 5 give the keys 1,700,000 and 5. Because the order is descending, A comes
            // before B.
            public int compareGames(Game lhs, Game rhs) {
                long lhsAccTime = AccelerationRecords.getInstance().getLastAccTime(lhs.gid);
                long rhsAccTime = AccelerationRecords.getInstance().getLastAccTime(rhs.gid);

                if (lhsAccTime == -1) {
                    lhsAccTime = lhs.state;
                }

                if (rhsAccTime == -1) {
                    rhsAccTime = rhs.state;
                }

                return Long.valueOf(rhsAccTime).compareTo(lhsAccTime);
            }
        });
        // On an empty list, one of three layouts is shown. The first ROM branch is chosen
        // unconditionally, the second ROM branch only when
        // NotificationSettingsHelper.isGuideAvailable is true, and otherwise the add button is
        // shown.
        boolean notEmpty = !myGames.isEmpty();
        if (myGames.isEmpty()) {
            DebugLog.log("我的游戏 游戏列表为空");
            // The adapter is dropped so that the next non-empty refresh builds a new one.
            // Callbacks such as onProgress then skip their work while the list is empty.
            mAdapter = null;
            mList.setAdapter(null);
            if (RomUtils.isVivo() && !notEmpty) {
                mList.setVisibility(View.GONE);
                mEmptyButton.setVisibility(View.VISIBLE);
                mEmptyButton.setText(R.string.vivo_guide_title);
                mEmptyLogo.setVisibility(View.VISIBLE);
                mEmptyLogo.setImageResource(R.drawable.ic_logo_vivo);
                mAdd.setVisibility(View.GONE);
                mEmptyButton.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        WebViewActivity.launch(getActivity(), getString(R.string.vivo_user_guide), WebLinks.Links.VIVO_GUIDE_URL, WebLinks.Links.VIVO_GUIDE_ID);
                    }
                });
            } else if (RomUtils.isHuawei() && NotificationSettingsHelper.isGuideAvailable()) {
                mList.setVisibility(View.GONE);
                mEmptyButton.setVisibility(View.VISIBLE);
                mEmptyButton.setText(R.string.huawei_guide_title);
                mEmptyLogo.setVisibility(View.VISIBLE);
                mEmptyLogo.setImageResource(R.drawable.ic_logo_huawei);
                mAdd.setVisibility(View.GONE);
                mEmptyButton.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        WebViewActivity.launch(getActivity(), "", WebLinks.Links.HUAWEI_GUIDE_URL, WebLinks.Links.HUAWEI_GUIDE_ID);
                    }
                });
            } else {
                mAdd.setVisibility(View.VISIBLE);
                mEmptyButton.setVisibility(View.GONE);
                mEmptyLogo.setVisibility(View.GONE);
            }
        } else {
            DebugLog.log("我的游戏 游戏列表不为空");
            mList.setVisibility(View.VISIBLE);
            mEmptyLogo.setVisibility(View.GONE);
            mEmptyButton.setVisibility(View.GONE);
            mAdd.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new MyGamesAdapter(this, myGames);
                mList.setAdapter(mAdapter);
            } else {
                mAdapter.setData(myGames);
            }
            // Removing the runnable before posting it keeps a single once-a-second chain, however
            // often the list is refreshed.
            handler.removeCallbacks(refreshAccRunnable);
            handler.post(refreshAccRunnable);
        }
    }

    void openAllGames() {
        // Opens tab 0 of MainActivity. The entry event is reported only when
        // UserSettings.isEnterAllGamesLogged returns true.
        startActivity(MainActivity.createTabIntent(getActivity(), 0));
        if (UserSettings.isEnterAllGamesLogged()) {
            EventDispatcher.dispatch(new ReportEntryEvent("MY_GAMES"));
        }
    }

    void openAboutUs() {
        AboutUsActivity.start(getActivity());
    }

    @Override
    public View getRootView() {
        // Snackbars shown by this class are anchored to this root view.
        return mRoot;
    }

    void openNetworkHelp() {
        WebViewActivity.launch(getActivity(), getString(R.string.network_question), UrlConfig.getNetworkQuestionUrl(), null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to a running instance gets the same terminate, install and upgrade
        // handling as the one that created it.
        handleIntent(intent);
    }

    @Override
    public void onInstallClick(Game game) {
        // The list is refreshed whether or not the install started, so the row reflects the game's
        // current state.
        if (!GameUtils.install(getActivity(), game)) {
            UUSnackbar.makeFailure(getRootView(), getString(R.string.install_but_file_missing), -1, null).show();
        }
        refreshGameList();
    }

    @Override
    public void onDownloadClick(Game game) {
        final boolean channelYYB = UserSettings.isShowDownload();
        final boolean specialChannel = UserSettings.isSpecialChannel();
        if (!channelYYB) {
            if (game.isNewState()) {
                DebugLog.log("用户尝试下载 " + game.name + "， 但official渠道版本不支持下载游戏");
            } else if (game.isUpgradeState()) {
                DebugLog.log("用户尝试更新 " + game.name + "， 但official渠道版本不支持下载游戏");
            }
            // In a special channel, the snackbar carries an action that opens a market through
            // ChannelHelper. In other channels, only a message is shown.
            if (specialChannel) {
                UUSnackbar.makeFailure(mRoot, getString(R.string.current_channel_not_support_download),
                        0, new ViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                ChannelHelper.openMarket(v.getContext());
                            }
                        }).show();
            } else {
                UUSnackbar.makeSuccess(mRoot, getString(R.string.current_channel_not_support_download),
                        -1, null).show();
            }
        } else if (game.downloadInfo == null) {
            if (game.isNewState()) {
                DebugLog.log("用户尝试下载 " + game.name + "，但游戏本身不支持下载");
            } else if (game.isUpgradeState()) {
                DebugLog.log("用户尝试更新 " + game.name + "，但游戏本身不支持下载");
            }
            UUSnackbar.makeSuccess(mRoot, getString(R.string.game_download_not_support),
                    -1, null).show();
        } else if (!NetworkUtils.isConnected(getActivity())) {
            if (game.isNewState()) {
                DebugLog.log("用户尝试下载 " + game.name + "，但当前没有网络");
            } else if (game.isUpgradeState()) {
                DebugLog.log("用户尝试更新 " + game.name + "，但当前没有网络");
            }
            UUSnackbar.makeFailure(mRoot, getString(R.string.network_unavailable_check),
                    -1, null).show();
        } else if (!NetworkUtils.isWifi(getActivity()) && !UserSettings.isMobileDownloadAllowed(game.gid)) {
            if (game.downloadInfo != null) {
                DebugLog.log("用户尝试在移动网络下载 " + game.name);
                pendingDownloadGame = game;
                long downloadedBytes = GameUtils.getDownloadedSize(game);
                // Holds the remaining byte count that formatFileSize turns into text. For example,
                // an apkSize of 50,000,000 with 20,000,000 downloaded shows about 50 MB minus 20
                // MB, that is 30,000,000 bytes.
                long remainMb = game.downloadInfo.apkSize - downloadedBytes;
                BottomDialogActivity.startForResult(this, REQUEST_CODE_CARRY_ON_DOWNLOAD_TASK,
                        getString(R.string.confirm_with_mobile_traffic_consume, Formatter.formatFileSize(getActivity(), remainMb)),
                        getString(R.string.carry_on), getString(R.string.cancel), true);
            }
        } else if (ProxyManage.getProxyModel(game.localId) != null) {
            DebugLog.log("用户尝试加速时下载 " + game.name);
            pendingDownloadGame = game;
            BottomDialogActivity.startForResult(this, REQUEST_CODE_UPGRADE_BEFORE_DOWNLOAD, getString(R.string.upgrade_when_accelerated),
                    getString(R.string.stop_acc_and_upgrade), getString(R.string.cancel), true);
        } else {
            if (GameUtils.download(game)) {
                refreshGameList();
            }
        }
    }

    @Override
    public void onCancelDownloadClick(Game game) {
        String content = null;
        String ok = null;
        switch (game.state) {
            case 2:
            case 9: {
                content = getString(R.string.close_download_task_confirm);
                ok = getString(R.string.close_download_task);
                break;
            }
            case 3:
            case 10: {
                content = getString(R.string.close_download_task_confirm);
                ok = getString(R.string.close_download_task);
                break;
            }
            case 4:
            case 11: {
                content = getString(R.string.cancel_download_task_confirm_with_download_cache_deleted);
                ok = getString(R.string.cancel_download_task);
                break;
            }
            case 6:
            case 13: {
                content = getString(R.string.cancel_download_task_confirm_with_apk_deleted);
                ok = getString(R.string.cancel_download_task);
                break;
            }
            default: {
                content = null;
                break;
            }
        }
        if (content != null) {
            pendingRemoveGame = game;
            BottomDialogActivity.startForResult(getActivity(), REQUEST_CODE_CANCEL_DOWNLOAD_TASK, content,
                    ok, getString(R.string.cancel), true);
        }
    }

    @Override
    public void onAccelerateClick(Game game) {
        // States below 8 go straight to acceleration. States 8 and above with a null downloadInfo
        // do nothing.
        if (game.state < 8) {
            BoostDetailActivity.launch(getActivity(), game, false);
        } else if (game.downloadInfo != null) {
            EventTracker tracker = new EventTracker(getApplicationContext());
            // The key includes the package and versionCode, so the suggestion is shown once per
            // game version. It is stored before the dialog opens, so even a dismissed dialog is
            // not shown again for that version.
            String key = "suggest_upgrade_before_acc_" + game.downloadInfo.apkPackage
                    + "_" + game.downloadInfo.versionCode;
            if (tracker.getBoolean(key, false)) {
                BoostDetailActivity.launch(getActivity(), game, false);
            } else {
                tracker.put(key, true).apply();
                pendingAccGame = game;
                BottomDialogActivity.startForResult(getActivity(), REQUEST_CODE_UPGRADE_BEFORE_ACCELERATION, getString(R.string.suggest_upgrade_before_acc),
                        getString(R.string.upgrade_now), getString(R.string.acc_immediate), false);
            }
        }
    }

    /**
     * Following and unfollowing from this screen have no effect here.
     */
    @Override
    public void onFollowClick(Game game) {
    }

    @Override
    public void onUnfollowClick(Game game) {
    }

    /**
     * Every state-changing broadcast rebuilds the whole list. The two progress callbacks update a
     * single row in place, and do nothing while the adapter is null.
     */
    private UUBroadcastManager.DownloadListener downloadListener = new UUBroadcastManager.DownloadListener() {
        @Override
        public void onDownloadStarted(String gid) {
            refreshGameList();
        }

        @Override
        public void onDownloadPaused(String gid) {
            refreshGameList();
        }

        @Override
        public void onDownloadResumed(String gid) {
            refreshGameList();
        }

        @Override
        public void onDownloadCancelled(String gid) {
            refreshGameList();
        }

        @Override
        public void onDownloadFinished(String gid) {
            refreshGameList();
        }

        @Override
        public void onDownloadFailed(String gid, int error) {
            // Only error codes 0, 2 and 3 show a snackbar. Any other code still refreshes the
            // list, but shows no message.
            switch (error) {
                case 0: {
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_unknown_error), -1, null).show();
                    break;
                }
                case 2: {
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_network_error), -1, null).show();
                    break;
                }
                case 3: {
                    UUSnackbar.makeFailure(mRoot, getString(R.string.download_failed_unzip_error), -1, null).show();
                    break;
                }
            }
            refreshGameList();
        }

        @Override
        public void onUnzipFinished(String gid) {
            refreshGameList();
        }

        @Override
        public void onProgressText(String gid, int percent, String subtitle) {
            if (mAdapter != null) {
                // Only the subtitle of the row matching gid is updated through the adapter. The
                // list itself is not rebuilt.
                mAdapter.updateSubTitle(mList, gid, subtitle);
            }
        }

        @Override
        public void onProgress(String gid, int percent) {
            if (mAdapter != null)
                mAdapter.refreshGameItem(mList, gid);
        }
    };
}
