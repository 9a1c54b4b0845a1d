/*
 * Shows the gifts of one game, whose id comes from the arguments, in a list, switching between
 * loading, list and failure views. loadGifts sends a GiftListRequest with a new GiftListCallback;
 * on success the callback builds the adapter and its click handler the first time and only
 * replaces the data afterwards, then reports the count to the ResultListener. A click checks
 * network, login and, for category 2 gifts, whether the game is installed or downloadable before
 * receiveGift sends the receive request. A successful receive shows a dialog and posts a
 * GiftReceiveEvent, which onGiftReceive, registered on EventBus, uses to update that row; a logout
 * reloads the list.
 */
package com.netease.uu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.ps.framework.network.RequestManager;
import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;
import common.infra.app.callback.LoginListener;
import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import common.infra.app.request.gift.GiftListRequest;
import common.infra.app.request.gift.GiftListRequestReceive;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.adapter.GiftListAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.GiftReceiveDialog;
import com.netease.uu.dialog.LoadingDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.GiftReceiveEvent;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.model.Game;
import com.netease.uu.model.Gift;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.detail.ClickDownloadBeforeGiftReceiveLog;
import com.netease.uu.model.log.detail.ClickGiftReceiveLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GiftListResponse;
import com.netease.uu.model.response.GiftReceiveResponse;
import com.netease.uu.utils.DownloadHelper;
import ei.CoreManager;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftListFragment extends BaseFragment {
    /**
     * Read from the "gid" argument in onViewCreated; when it is missing or empty no request is
     * sent.
     */
    String gameId;
    /**
     * The list from the latest successful load; onGiftReceive replaces entries in it by index.
     */
    List<Gift> gifts;
    /**
     * Set by newInstance on this object only, not in the arguments Bundle, so a recreated fragment
     * has no listener; cleared in onDetach.
     */
    ResultListener resultListener = null;
    /**
     * Stays null until the first successful load; the error callbacks use that null to tell
     * whether a list was ever shown.
     */
    GiftListAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_loading)
    View mLoading;
    @BindView(R.id.layout_loading_failed)
    View mViewFailed;
    @BindView(R.id.tv_retry)
    View mRetry;

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The game id goes into the arguments so it survives recreation, while the listener is kept
     * only in the field.
     */
    public static GiftListFragment newInstance(String gameId, ResultListener resultListener) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle args = new Bundle();
        args.putString("gid", gameId);
        fragment.setArguments(args);
        fragment.resultListener = resultListener;

        return fragment;
    }

    /**
     * Gets onResult(true, count) after each successful load, and onResult(false, 0) on a failed
     * load only while no list has been loaded yet.
     */
    public interface ResultListener {
        void onResult(boolean active, int giftCount);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gift_list;
    }

    final void receiveGift(Gift gift) {
        showLoadingDialog();
        // The last log flag is the inverse of gift.available and is passed the same way to
        // GiftReceiveDialog below.
        LogManager.getInstance().log(new ClickGiftReceiveLog(gameId, gift.id, !gift.available));
        RequestManager.getInstance(getActivity()).add(new GiftListRequestReceive(gift.id, new ApiCallback<GiftReceiveResponse>() {
            @Override
            public void onSuccess(GiftReceiveResponse response) {
                dismissLoadingDialog();
                if (getActivity() != null) {
                    new GiftReceiveDialog(getActivity(), response, !gift.available).show();
                }
                // The event carries the gift from the response; onGiftReceive swaps it into the
                // list on the main thread so the row shows its new state.
                GiftReceiveEvent event = new GiftReceiveEvent(response.gift);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                ErrorLogger.getInstance().log("UI", "领取/查看礼包错误");
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<GiftReceiveResponse> response) {
                dismissLoadingDialog();
                ErrorLogger.getInstance().log("UI", "领取/查看礼包失败");
                // On a "login required" status the local session is ended and login reopened; a
                // successful login reloads the list rather than repeating this receive.
                if ("login required".equals(response.status)) {
                    UserManager.getInstance().logout();
                    UUToast.display(R.string.login_required_message);
                    UserManager.getInstance().login(getActivity(), new LoginListener() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            loadGifts();
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                    return true;
                }
                UUToast.display(response.message);
                return false;
            }
        }));
    }

    /**
     * Created on the first showLoadingDialog call and reused for later requests.
     */
    private LoadingDialog loadingDialog;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), false);
        }
        loadingDialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        gameId = args.getString("gid");
        if (!StringUtils.isNotEmpty(gameId)) {
            return;
        }

        // onViewCreated can run again for the same instance when its view is rebuilt, and EventBus
        // throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // if the content has fixed size to true, it won't produce redundant layout pass
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        lm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.gift_list_divider);
        // If the drawable cannot be loaded the decoration keeps its default divider.
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                loadGifts();
            }
        });

        loadGifts();
    }

    /**
     * Reloads the list once login succeeds; cancelling leaves the list as it is.
     */
    private static class LoginCallback implements LoginListener {

        final GiftListCallback callback;

        private LoginCallback(GiftListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            callback.fragment.loadGifts();
        }

        @Override
        public void onLoginCancel() {
        }
    }

    /**
     * Positive button of the install-first dialog: logs the choice with true, then tries to start
     * the game download.
     */
    private static class DownloadClickListener extends SafeClickListener {

        final GiftListCallback callback;
        final Gift gift;
        final Game game;

        DownloadClickListener(GiftListCallback callback, Gift gift, Game game) {
            this.callback = callback;
            this.gift = gift;
            this.game = game;
        }

        @Override
        protected void onViewClick(View v) {
            LogManager.getInstance().log(
                    new ClickDownloadBeforeGiftReceiveLog(callback.fragment.gameId, gift.id, true)
            );
            callback.startGameDownload(game);
        }
    }

    /**
     * Negative button of the install-first dialog: only logs the choice with false and starts
     * nothing.
     */
    private static class SkipDownloadClickListener extends SafeClickListener {

        final GiftListCallback callback;
        final Gift gift;

        SkipDownloadClickListener(GiftListCallback callback, Gift gift) {
            this.callback = callback;
            this.gift = gift;
        }

        @Override
        protected void onViewClick(View v) {
            LogManager.getInstance().log(
                    new ClickDownloadBeforeGiftReceiveLog(callback.fragment.gameId, gift.id, false)
            );
        }
    }

    /**
     * Static nested class holding the fragment in a field; it handles the list response and also
     * serves the click paths that start a download or reload after login.
     */
    private static class GiftListCallback extends ApiCallback<GiftListResponse> {

        final GiftListFragment fragment;

        GiftListCallback(GiftListFragment fragment) {
            this.fragment = fragment;
        }

        final void startGameDownload(Game game) {
            // A download starts only while the activity is alive and the game has a download URL;
            // otherwise the click does nothing.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (game.downloadInfo != null && game.downloadInfo.getDownloadUrl() != null) {
                    DownloadHelper.startDownload(fragment.getActivity(), 3, game, false, false);
                }
            }
        }

        @Override
        public void onSuccess(GiftListResponse response) {
            // The views are switched before the activity check, so the list becomes visible even
            // when the fragment has lost its activity.
            fragment.mLoading.setVisibility(View.GONE);
            fragment.mRecyclerView.setVisibility(View.VISIBLE);
            fragment.mViewFailed.setVisibility(View.GONE);

            fragment.gifts = response.gifts;
            if (fragment.getActivity() == null) {
                return;
            }

            // The adapter and its click handler are created once; later loads only pass the new
            // list to the same adapter.
            if (fragment.adapter == null) {
                fragment.adapter = new GiftListAdapter(fragment.gifts, true);
                fragment.mRecyclerView.setAdapter(fragment.adapter);
                fragment.adapter.setListener((pos, gift) -> {
                    // The checks run in order: network, then login, then the install check for
                    // category 2, and each failure ends the click without receiving.
                    if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                        UUToast.display(R.string.network_unavailable_check);
                        return;
                    }
                    if (UserManager.getInstance().getUserInfo() == null) {
                        // A user who is not logged in gets the login screen; success reloads the
                        // list and the gift has to be tapped again.
                        UserManager.getInstance().login(fragment.getActivity(), new LoginCallback(this));
                        return;
                    }

                    if (gift.category == 2) {
                        // Several rows can match the game id; the first one supplies the name and
                        // packages used below.
                        List<Game> list = AppDatabase.getInstance().gameDao().findByGid(fragment.gameId);
                        if (list.isEmpty()) {
                            UUToast.display(R.string.param_error);
                            return;
                        }
                        Game game = list.get(0);

                        boolean isVirtual = false;
                        boolean canDownload = false;

                        // stops at the first virtual or downloadable game
                        for (Game g : list) {
                            // A virtual game ends the scan with canDownload false; a game with a
                            // URL, a state other than 1 and not in preview ends it with
                            // canDownload true; if neither holds for any row, both flags stay
                            // false.
                            if (g.isVirtualGame()) {
                                isVirtual = true;
                                canDownload = false;
                                break;
                            }
                            if (g.downloadInfo != null
                                    && g.downloadInfo.getDownloadUrl() != null
                                    && g.state != 1
                                    && !g.isPreviewState()) {
                                canDownload = true;
                                break;
                            }
                        }

                        // The dialog appears only when no virtual game was found, the first row's
                        // packages are not installed and nothing was downloadable; for example,
                        // one non-virtual row with no download URL and no installed package shows
                        // the dialog and the gift is not received.
                        if (!isVirtual && !CoreManager.getInstance().isInstalled(game.packages) && !canDownload) {
                            UUAlertDialog dialog = new UUAlertDialog(fragment.getActivity());
                            dialog.setMessage(fragment.getActivity().getString(R.string.install_before_receive_gift,
                                    game.name));
                            dialog.setPositiveButton(R.string.download_now, new DownloadClickListener(this, gift, game));
                            dialog.setNegativeButton(R.string.not_go, new SkipDownloadClickListener(this, gift));
                            dialog.setCancelable(false);
                            dialog.show();
                            return;
                        }
                    }

                    fragment.receiveGift(gift);
                });
            } else {
                fragment.adapter.setGifts(fragment.gifts);
            }
            // The count is the size of the list just received, reported after each successful
            // load.
            if (fragment.resultListener != null) {
                fragment.resultListener.onResult(true, response.gifts.size());
            }
        }

        @Override
        public void onError(VolleyError error) {
            // Once a list has been shown, a later failed load no longer reports false to the
            // listener.
            if (fragment.resultListener != null && fragment.adapter == null) {
                fragment.resultListener.onResult(false, 0);
            }
            fragment.mLoading.setVisibility(View.GONE);
            fragment.mRecyclerView.setVisibility(View.GONE);
            fragment.mViewFailed.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onFailure(FailureResponse<GiftListResponse> response) {
            if (fragment.resultListener != null && fragment.adapter == null) {
                fragment.resultListener.onResult(false, 0);
            }
            fragment.mLoading.setVisibility(View.GONE);
            fragment.mRecyclerView.setVisibility(View.GONE);
            fragment.mViewFailed.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Each call shows the spinner, hides the list and failure views, and sends a new request with
     * its own callback through the base class.
     */
    public void loadGifts() {
        mLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mViewFailed.setVisibility(View.GONE);

        addRequest(new GiftListRequest(gameId, 0, new GiftListCallback(this)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftReceive(GiftReceiveEvent event) {
        // Events that arrive before the first load, or after onDestroy cleared the adapter, are
        // ignored.
        if (adapter == null || gifts == null) {
            return;
        }
        // Only the first gift with the event's id is replaced; for ids 5, 7, 9 and an event for 7,
        // index 1 is replaced and row 1 redrawn.
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (gift.id == event.gift.id) {
                gifts.set(i, event.gift);
                adapter.updateItem(i);
                break;
            }
        }
    }

    /**
     * Without a thread mode this runs on the thread that posted the event; only a logout, where
     * loggedIn is false, reloads the list.
     */
    @Subscribe
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        if (event.loggedIn) {
            return;
        }
        loadGifts();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the host is no longer called once the fragment is detached.
        this.resultListener = null;
    }

    @Override
    public void onDestroy() {
        // Ends the EventBus registration made in onViewCreated before the base class tears down.
        EventBus.getDefault().unregister(this);
        this.adapter = null;
        super.onDestroy();
    }
}
