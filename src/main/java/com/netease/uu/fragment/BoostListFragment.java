/*
 * Shows the user's game list in a RecyclerView driven by BoostListViewModel LiveData, switching
 * among loading, failed, empty and list views, plus a floating panel at the bottom that shows
 * either a recommended game or a prompt to turn on double assurance. observeViewModel wires the
 * observers once the view exists. Each games delivery is sorted by stored timestamp, then either
 * builds a new adapter or diffs into the existing one, and then applies any scroll request that
 * arrived earlier by EventBus. A scroll listener and a delayed first pass log extra titles and
 * tags of rows as they come into view, while a one-second handler loop refreshes the time text in
 * visible holders. The package-level click classes keep a reference to this fragment and call back
 * into enableDoubleAssurance, setListPadding, mFloatItemView and viewModel.
 */
package com.netease.uu.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ErrorLogger;

import com.netease.ps.framework.utils.SettingsUtils;
import com.netease.ps.framework.utils.DebugLogger;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.adapter.BoostListAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameRecordStore;
import com.netease.uu.database.viewmodel.BoostListViewModel;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.ScrollToPositionEvent;
import com.netease.uu.event.ScrollToTopEvent;
import com.netease.uu.event.DoubleAssuranceEvent;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.log.BoostGameListLog;
import com.netease.uu.model.log.BoostItemExtraTagShowLog;
import com.netease.uu.model.log.BoostItemExtraTitleShowLog;
import com.netease.uu.model.log.BoostListUpdateLog;
import com.netease.uu.model.log.EnterAllGamesLog;
import com.netease.uu.model.log.RecommendDisplayLog;
import com.netease.uu.model.log.doubleAssurance.BoostListBottomDoubleAssuranceTipsDisplayLog;
import com.netease.uu.model.log.doubleAssurance.DoubleAssuranceEnabledDialogDisplayLog;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.AppPrefs;
import com.netease.ps.framework.utils.RomUtils;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.FloatingSupportUtils;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.NotificationSettingsHelper;
import com.netease.uu.widget.FloatItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostListFragment extends BaseFragment {

    @BindView(R.id.loading)
    View mLoading;

    @BindView(R.id.failed)
    View mFailed;

    @BindView(R.id.empty_button)
    Button mEmptyButton;

    @BindView(R.id.empty_container)
    View mEmptyContainer;

    @BindView(R.id.empty_logo)
    ImageView mEmptyLogo;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.add_button)
    View mAddButton;

    @BindView(R.id.add_container)
    View mAddContainer;

    @BindView(R.id.tv_retry)
    View mRetry;

    @BindView(R.id.float_item_view)
    FloatItemView mFloatItemView;

    /**
     * Assigned in observeViewModel during onViewCreated, so it is null before that, hence the null
     * checks in retryLoad, the login handler and the state listener. It is package-visible so
     * RecommendCloseClick can recompute doubleAssuranceTips.
     */
    BoostListViewModel viewModel;

    /**
     * Null while nothing non-empty has been shown; it is created on the first non-empty games
     * delivery and reset to null when the list empties, which decides whether the next non-empty
     * delivery builds a new adapter or calls submitList.
     */
    private BoostListAdapter adapter = null;
    /**
     * Scroll request kept until a games delivery contains the target gid; it is cleared only after
     * a successful scroll.
     */
    private ScrollToPositionEvent scrollTarget = null;
    /**
     * Set by onScrollToTop and consumed by the next delivery that goes through submitList; a
     * delivery that creates a new adapter leaves it set.
     */
    private ScrollToTopEvent scrollToTopPending = null;

    /**
     * Logs extra-title and tag impressions only for rows that appeared during a gesture: the
     * visible range is snapshotted when dragging starts and compared when scrolling settles. For
     * example, rows 0 to 4 visible at drag start and rows 3 to 8 at rest log rows 5 to 8 only.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Positions visible when the last drag started, or after the last settle that revealed new
        // rows.
        private Set<Integer> visibleItems = new HashSet<>();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            boolean scrolled = false;
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                List<Game> games = adapter.getCurrentList();
                if (games.isEmpty()) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Clamping turns a NO_POSITION (-1) from the layout manager into an empty loop
                    // (start 0, end -1) and keeps end inside the item count.
                    int start = Math.max(0, layoutManager.findFirstVisibleItemPosition());
                    int end = Math.min(layoutManager.getItemCount() - 1, layoutManager.findLastVisibleItemPosition());
                    Set<Integer> curVisibleItems = new HashSet<>();
                    for (int i = start; i <= end; i++) {
                        curVisibleItems.add(i);
                        if (!visibleItems.contains(i)) {
                            logExtraTitleAndTags(games.get(i));
                            scrolled = true;
                        }
                    }
                    // The snapshot is replaced only when a new row appeared, so a settle that
                    // reveals nothing keeps the previous set.
                    if (scrolled) {
                        visibleItems = curVisibleItems;
                    }
                }
            } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState && adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int start = Math.max(0, layoutManager.findFirstVisibleItemPosition());
                    int end = Math.min(layoutManager.getItemCount() - 1, layoutManager.findLastVisibleItemPosition());
                    if (visibleItems == null) {
                        visibleItems = new HashSet<>();
                    }
                    visibleItems.clear();
                    for (int i = start; i <= end; i++) {
                        visibleItems.add(i);
                    }
                }
            }
        }
    };

    /**
     * Self-reposting task that calls refreshTime on every attached holder once a second while the
     * game table has rows. When the count reaches zero it stops reposting, and only onResume
     * starts it again.
     */
    private final Runnable childRefreshTask = new Runnable() {

        @Override
        public void run() {
            if (AppDatabase.getInstance().gameDao().count() != 0) {
                int childCount = mRecyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mRecyclerView.getChildAt(i);
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
                    if (viewHolder instanceof BoostListAdapter.Holder) {
                        ((BoostListAdapter.Holder) viewHolder).refreshTime();
                    }
                }
                HandlerUtils.postDelayed(this, (long) 1000);
            }
        }
    };

    /**
     * Download and install progress for a gid go straight to the adapter, which updates the
     * matching row in mRecyclerView; updates are dropped while no adapter exists.
     */
    private final UUBroadcastManager.GameStateChangedAdapter gameStateListener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onDownloadProgress(String gid, int status, String path, long max, long progress) {
            if (adapter != null) {
                adapter.updateDownloadProgress(mRecyclerView, gid, status, path, max, progress);
            }
        }

        @Override
        public void onInstallProgress(String gid, int progress) {
            if (adapter != null) {
                adapter.updateInstallProgress(mRecyclerView, gid, progress);
            }
        }

        @Override
        public void onStateChanged(String gid, GameState gameState) {
            super.onStateChanged(gid, gameState);
            // A state value of 3 makes the view model reload the whole list, which arrives again
            // through the games observer.
            if (gameState.state == 3 && viewModel != null) {
                viewModel.reload();
            }
        }
    };

    /**
     * Reached from the tip's enable button, either directly or after the cellular consent dialog,
     * and from onActivityResult after the system write-settings screen. Without write-settings
     * permission it only asks for that permission. Otherwise it logs, stores the enabled flag and
     * shows a non-dismissible success dialog whose button hides the floating panel and removes the
     * bottom padding.
     */
    void enableDoubleAssurance() {
        if (getActivity() != null && NotificationSettingsHelper.lacksWriteSettingsPermission(getActivity())) {
            showWriteSettingPermissionDialog(getActivity());
        } else {
            LogManager.getInstance().send(new DoubleAssuranceEnabledDialogDisplayLog());
            ErrorLogger.getInstance().log("UI", "加速列表双通道启用");
            AppPrefs.setDoubleAssuranceEnabled(true);
            TopImageDialog dialog = new TopImageDialog(getActivity());
            dialog.setTopImage(R.drawable.img_dialog_double_assurance);
            dialog.setTitleText(R.string.enabled_success_tips);
            dialog.setHintText(R.string.enabled_success_hint);
            dialog.setPositiveButton(R.string.i_know_it, new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    mFloatItemView.setVisibility(View.GONE);
                    setListPadding(false);
                }
            });
            dialog.setDismissible(false);
            dialog.show();
        }
    }

    /**
     * Gids in the adapter's current display order, or null when no adapter exists; used for the
     * list log sent when an adapter is first created.
     */
    private List<String> getGameIds() {
        if (adapter != null) {
            List<Game> games = adapter.getCurrentList();
            List<String> gids = new ArrayList<>(games.size());
            for (Game game : games) {
                gids.add(game.gid);
            }
            return gids;
        }
        return null;
    }

    /**
     * Acts only when getParentFragment() is a MainFragment, and logs only when the AppPrefs flag is
     * set.
     */
    private void openAllGames() {
        if (getParentFragment() == null) {
            return;
        }

        if (getParentFragment() instanceof MainFragment) {
            ((MainFragment) getParentFragment()).showAllGameCategory(0);
            if (AppPrefs.isEnterAllGamesLogged()) {
                LogManager.getInstance().send(new EnterAllGamesLog("MY_GAMES"));
            }
        }
    }

    public static BoostListFragment newInstance() {
        return new BoostListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boost_list;
    }

    /**
     * Must run after the view exists because every observer binds to getViewLifecycleOwner; they
     * are dropped when the view is destroyed, and a recreated view registers fresh ones.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(BoostListViewModel.class);
        viewModel.loading.observe(getViewLifecycleOwner(), this::updateLoadingState);
        viewModel.failed.observe(getViewLifecycleOwner(), this::updateFailedState);
        viewModel.games.observe(getViewLifecycleOwner(), list -> {
            if (getActivity() == null) {
                return;
            }
            // Called before the emptiness check, so it runs for every delivery, including ones
            // that are then ignored.
            viewModel.onGamesUpdated();

            Boolean isLoading = viewModel.loading.getValue();
            // The database must also have no first row, so an empty list while the table still
            // holds games is shown as empty rather than ignored.
            if (AppDatabase.getInstance().gameDao().getFirst() == null && list.isEmpty() && isLoading != null && isLoading) {
                // Ignore an empty result while still loading
                return;
            }
            ErrorLogger.getInstance().log("GAME_LIST", "我的游戏 更新我的游戏列表");
            // Descending order of the stored timestamp
            Collections.sort(list, (game1, game2) -> {
                // Sorting mutates the delivered list in place before it reaches the adapter. Every
                // localId needs a stored timestamp, since compareTo on a null Long throws. For
                // example, game A stamped 200 and game B stamped 100 give A before B.
                Long time1 = GameRecordStore.getInstance().getTimestamp(game1.localId);
                Long time2 = GameRecordStore.getInstance().getTimestamp(game2.localId);
                return time2.compareTo(time1);
            });

            // On an empty list the adapter is dropped so the next non-empty delivery builds a new
            // one. The vivo guide takes precedence over the Huawei guide, and the generic add
            // container is the fallback.
            if (list.isEmpty()) {
                ErrorLogger.getInstance().log("GAME_LIST", "我的游戏 游戏列表为空");
                adapter = null;
                mRecyclerView.setAdapter(adapter);
                if (FloatingSupportUtils.shouldShowVivoGuide()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    mEmptyButton.setText(R.string.vivo_guide_title);
                    mEmptyLogo.setImageResource(R.drawable.ic_logo_vivo);
                    mAddContainer.setVisibility(View.GONE);
                    mEmptyButton.setOnClickListener(new VivoGuideClick(this));
                } else if (RomUtils.isHuawei() && NotificationSettingsHelper.isGuideAvailable()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    mEmptyButton.setText(R.string.huawei_guide_title);
                    mEmptyLogo.setImageResource(R.drawable.ic_logo_huawei);
                    mAddContainer.setVisibility(View.GONE);
                    mEmptyButton.setOnClickListener(new HuaweiGuideClick(this));
                } else {
                    mAddContainer.setVisibility(View.VISIBLE);
                    mEmptyContainer.setVisibility(View.GONE);
                }
            } else {
                ErrorLogger.getInstance().log("GAME_LIST", "我的游戏 游戏列表不为空");
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyContainer.setVisibility(View.GONE);
                mAddContainer.setVisibility(View.GONE);
                // A first non-empty delivery, or the first after an empty one, builds the adapter,
                // attaches the impression listener and schedules refreshVisibleItems after 2000 ms
                // so rows already on screen are logged without any scroll.
                if (adapter == null) {
                    adapter = new BoostListAdapter(list);
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.addOnScrollListener(scrollListener);
                    mRecyclerView.postDelayed(this::refreshVisibleItems, 2000);
                    List<String> ids = getGameIds();
                    if (ids != null && !ids.isEmpty()) {
                        LogManager.getInstance().send(new BoostGameListLog(ids));
                    }
                } else {
                    // Later deliveries diff into the existing adapter, and a pending scroll-to-top
                    // is posted to run on a later pass of the message loop rather than at once.
                    adapter.submitList(list);
                    LogManager.getInstance().send(new BoostListUpdateLog(list));
                    if (scrollToTopPending != null) {
                        mRecyclerView.post(() -> mRecyclerView.scrollToPosition(0));
                        scrollToTopPending = null;
                    }
                }
                // Runs on both branches, so a scroll request that arrived before its game was
                // listed is honored once the game appears.
                scrollToPendingTarget();
            }
        });
        // Each recommendation fills the floating panel and adds the 72 dp bottom padding so the
        // last rows are not hidden under it; gid and jumpUrl are captured for RecommendClick.
        viewModel.recommend.observe(getViewLifecycleOwner(), recommendData -> {
            if (getActivity() == null) {
                return;
            }

            setListPadding(true);
            mFloatItemView.setVisibility(View.VISIBLE);
            mFloatItemView.switchRecommendStyle(recommendData.game.name);
            mFloatItemView.setSubContent(recommendData.recommend.subName);
            mFloatItemView.setIcon(recommendData.game.iconUrl);
            mFloatItemView.setButtonContent(R.string.detail);
            mFloatItemView.setCloseIcon(R.drawable.ic_close_tips_push);
            final String gid = recommendData.game.gid;
            final String jumpUrl = recommendData.game.jumpUrl;

            LogManager.getInstance().send(new RecommendDisplayLog(recommendData.recommend.id, recommendData.game.gid));
            ErrorLogger.getInstance().log("GAME_LIST", "推荐位显示：" + recommendData.recommend.id + "，推荐游戏:" + recommendData.game.gid);

            mFloatItemView.setOnButtonClickListener(new RecommendClick(this, recommendData, gid, jumpUrl));
            mFloatItemView.setOnCloseClickListener(new RecommendCloseClick(this, recommendData));
        });
        // This observer and the recommendation observer share mFloatItemView, so whichever fires
        // last sets its style and listeners; a false value hides the panel even if a
        // recommendation was showing.
        viewModel.doubleAssuranceTips.observe(getViewLifecycleOwner(), shouldShow -> {
            if (shouldShow && getActivity() != null) {
                ErrorLogger.getInstance().log("UI", "加速列表底部双通道启用提示框显示");
                LogManager.getInstance().send(new BoostListBottomDoubleAssuranceTipsDisplayLog());
                mFloatItemView.setVisibility(View.VISIBLE);
                mFloatItemView.switchDoubleAssuranceStyle();
                setListPadding(true);
                mFloatItemView.setOnCloseClickListener(new DoubleAssuranceTipsClick(this));
                mFloatItemView.setOnButtonClickListener(new EnableDoubleAssuranceClick(this));
            } else {
                mFloatItemView.setVisibility(View.GONE);
                setListPadding(false);
            }
        });
    }

    /**
     * The positive button opens the system write-settings page for this package; the negative
     * button only closes the dialog.
     */
    private void showWriteSettingPermissionDialog(Context context) {
        UUAlertDialog alertDialog = new UUAlertDialog(context).setMessageText(R.string.request_write_setting_permission_in_setting);
        alertDialog.setPositiveButton(R.string.go_to_settings, new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                openWriteSettings(v.getContext());
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }

    /**
     * Sends one title log when the game has an extra title and one tag log per tag index; three
     * tags, for example, send indexes 0, 1 and 2.
     */
    private void logExtraTitleAndTags(Game game) {
        if (game == null) {
            return;
        }

        if (game.hasExtraTitle()) {
            LogManager.getInstance().send(new BoostItemExtraTitleShowLog(game));
        }
        if (game.hasExtraTags()) {
            for (int i = 0; i < game.gameExtra.tags.size(); i++) {
                LogManager.getInstance().send(new BoostItemExtraTagShowLog(game, i));
            }
        }
    }

    /**
     * Request code 100 is matched in onActivityResult, which re-enters enableDoubleAssurance to
     * check the permission again. Nothing starts when SettingsUtils.canWriteSettings returns
     * false.
     */
    private void openWriteSettings(Context context) {
        if (SettingsUtils.canWriteSettings()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Linear search for the target gid in the displayed list. When it is not found the target is
     * kept, so a later games delivery retries it.
     */
    private void scrollToPendingTarget() {
        if (scrollTarget != null && scrollTarget.game != null && adapter != null) {
            int index = -1;
            List<Game> games = adapter.getCurrentList();
            for (int i = 0; i < games.size(); i++) {
                Game game = games.get(i);
                if (game != null && game.gid.equals(scrollTarget.game.gid)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0 && index < adapter.getItemCount()) {
                mRecyclerView.scrollToPosition(index);
                scrollTarget = null;
                DebugLogger.log("scrollToPosition " + index);
            }
        }
    }

    /**
     * Only hides content views. Turning failed off does not show the list again; that is left to
     * the next games delivery.
     */
    private void updateFailedState(boolean failed) {
        mFailed.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);
            mAddContainer.setVisibility(View.GONE);
        }
    }

    /**
     * As with the failed state, turning loading off only hides the spinner, and the games observer
     * decides what becomes visible.
     */
    private void updateLoadingState(boolean isLoading) {
        mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);
            mAddContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Left, top and right padding stay 16 dp; the bottom is 72 dp while the floating panel shows
     * and 0 otherwise. Nothing changes while the fragment is detached from an activity.
     */
    void setListPadding(boolean isShowing) {
        if (getActivity() != null) {
            int dp16 = ScreenUtils.dp2px(getActivity(), 16);
            mRecyclerView.setPadding(dp16, dp16, dp16, isShowing ? ScreenUtils.dp2px(getActivity(), 72) : 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps one refresh chain even when onResume() runs repeatedly.
        HandlerUtils.removeCallbacks(childRefreshTask);
        HandlerUtils.post(childRefreshTask);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // EventBus throws if this object is already registered; the error is printed so view
        // creation continues.
        try {
            EventBus.getDefault().register(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        mAddButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                openAllGames();
            }
        });

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                retryLoad();
            }
        });

        // Observers are set up after the click listeners, and the broadcast listener is added
        // last; onDestroyView removes it.
        observeViewModel();

        UUBroadcastManager.getInstance().addGameStateListener(gameStateListener);
    }

    boolean isFloatItemShowing() {
        return mFloatItemView != null && mFloatItemView.getVisibility() == View.VISIBLE;
    }

    /**
     * Logs every visible row without comparing against the scroll snapshot. The early return
     * covers the delayed post from observeViewModel running after the view or adapter is gone.
     */
    public void refreshVisibleItems() {
        if (mRecyclerView == null || adapter == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int start = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            int end = Math.min(layoutManager.getItemCount() - 1, layoutManager.findLastVisibleItemPosition());
            List<Game> games = adapter.getCurrentList();
            for (int i = start; i <= end; i++) {
                logExtraTitleAndTags(games.get(i));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the resultCode is, so coming back from the settings screen always rechecks
        // the permission.
        if (requestCode == 100) {
            enableDoubleAssurance();
        }
    }

    void retryLoad() {
        if (viewModel != null) {
            viewModel.reload();
        }
    }

    /**
     * Hides the panel when double assurance is turned on elsewhere and the panel reports status 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoubleAssuranceConfigChanged(DoubleAssuranceEvent event) {
        if (event.enabled && mFloatItemView.getStatus() == 1) {
            mFloatItemView.setVisibility(View.GONE);
            setListPadding(false);
        }
    }

    /**
     * With no threadMode this runs on the thread that posted the event. In-progress events are
     * skipped. Once a user is logged in the panel is hidden, and the list is refreshed whether or
     * not a user is logged in.
     */
    @Subscribe
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        if (event.inProgress) {
            return;
        }

        if (UserManager.getInstance().getUser() != null) {
            mFloatItemView.setVisibility(View.GONE);
            setListPadding(false);
        }
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /**
     * Stores the request and tries it at once; if the game is not listed yet, the next games
     * delivery retries it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToPosition(ScrollToPositionEvent event) {
        scrollTarget = event;
        scrollToPendingTarget();
    }

    /**
     * Only records the request; it is acted on when the next delivery goes through submitList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(ScrollToTopEvent event) {
        scrollToTopPending = event;
    }

    /**
     * Undoes what onViewCreated and onResume set up before calling super, so no broadcast, tick or
     * event reaches views being torn down.
     */
    @Override
    public void onDestroyView() {
        UUBroadcastManager.getInstance().removeGameStateListener(gameStateListener);
        HandlerUtils.removeCallbacks(childRefreshTask);
        try {
            EventBus.getDefault().unregister(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }
}
