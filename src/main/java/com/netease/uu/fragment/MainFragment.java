/*
 * Hosts the app's three-page main screen: a bottom navigation bar drives a pager whose page 0 is
 * either a discover page or an all-games page, chosen by the discover preference, page 1 the boost
 * list and page 2 the "my" page. Each resume runs a chain of popup check, then account info, then
 * user-state refresh, which in turn requests red points and tooltips. The "my" tab dot is set only
 * after the popup, red-point and treasure-box results have all arrived in three nullable pending
 * flags. handleIntent routes incoming intents to tabs, installs, boost screens or deep links, and
 * EventBus events re-sync the first page and account state.
 */
package com.netease.uu.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import client.common.app.callback.ApiCallback;
import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import common.kit.app.request.GetNewestCouponRequest;
import common.kit.app.request.GetRedPointsRequest;
import common.kit.app.request.SetupRequest;
import common.kit.app.request.account.GetAccountInfoRequest;
import client.common.app.request.game.GetFollowedGamesRequest;
import common.kit.app.request.treasure.GetTreasureBoxTipRequest;
import common.library.ui.view.listener.SafeClickListener;
import com.netease.ps.framework.network.RequestManager;

import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.netease.uu.core.BaseFragment;
import com.netease.ps.framework.utils.ListUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.VersionUtils;
import com.netease.ps.share.platform.SharePlatforms;
import com.netease.ps.share.screenshot.ScreenshotShareManager;
import com.netease.ps.share.utils.permission.StoragePermissionHelper;
import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.dialog.UserAgreementDialog;
import com.netease.uu.event.BoostListEmptyEvent;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.event.ConfigChangedEvent;
import com.netease.uu.event.DoubleAssuranceEvent;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.model.Game;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.ClickAllGameTabLog;
import com.netease.uu.model.log.ClickBoostListTabLog;
import com.netease.uu.model.log.ClickMyTabLog;
import com.netease.uu.model.log.CouponTipDisplayedLog;
import com.netease.uu.model.log.EnterAllGamesLog;
import com.netease.uu.model.log.ShortcutLaunchLog;
import com.netease.uu.model.log.doubleAssurance.DoubleAssuranceUpgradeDialogDisplayLog;
import com.netease.uu.model.log.permission.AuthorityLogFactory;
import com.netease.uu.model.log.share.ScreenshotStoragePermissionRequestCancelClickLog;
import com.netease.uu.model.log.share.ScreenshotStoragePermissionRequestContinueClickLog;
import com.netease.uu.model.log.share.ShareCancelClickLog;
import com.netease.uu.model.log.share.ShareSuccessLog;
import com.netease.uu.model.response.AccountInfoResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FollowedResponse;
import com.netease.uu.model.response.NewestCouponResponse;
import com.netease.uu.model.response.RedPointResponse;
import com.netease.uu.model.response.TreasureBoxTipResponse;
import com.netease.uu.utils.ApkInstaller;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.AppUtils;
import com.netease.uu.utils.BackgroundInitializer;
import com.netease.uu.utils.BoostTabHelper;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.DownloadHelper;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.MiuiUtils;
import com.netease.uu.utils.ModeUtils;
import com.netease.uu.utils.NotificationSettingsHelper;
import com.netease.uu.utils.PageVisitTracker;
import com.netease.uu.utils.PopupDialogHelper;
import com.netease.uu.utils.StartupChecker;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.share.ShareUtils;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.NotSwipeViewPager;
import com.netease.uu.widget.UUToast;
import com.netease.uu.widget.ViewTooltip;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own pager listener and bottom-navigation listener, so tab taps and page changes both
 * land in this class.
 */
public class MainFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener {

    @BindView(R.id.bott_nav)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.view_pager)
    NotSwipeViewPager mViewPager;
    @BindView(R.id.root)
    View mRoot;

    /**
     * Child pages handed out by the pager adapter. After a state restore they must point at the
     * fragments the child FragmentManager restored, which syncFragments arranges. Only one of
     * gamesFragment and allGameFragment serves page 0 at a time, picked by the discover
     * preference.
     */
    private GamesFragment gamesFragment;
    private AllGameFragment allGameFragment;
    private BoostFragment boostFragment;
    private MyFragment myFragment;

    private UserAgreementDialog userAgreementDialog;
    /**
     * Kept after creation, so checkPopupDialogs builds at most one popup per fragment instance
     * until onDestroy clears it.
     */
    private Dialog popupDialog;

    /**
     * Three-state results for the "my" tab dot. Null means the source hasn't reported since its
     * last reset, true means it wants the dot and false means it doesn't; refreshMyTabDot waits
     * until all three are non-null.
     */
    private Boolean redPointPending = null;
    private Boolean treasureBoxPending = null;
    private Boolean popupPending = null;
    /**
     * Number of delayed retries tipTask has scheduled; it stops rescheduling once this reaches 3.
     */
    private int tipRetryCount;

    private PagerAdapter pagerAdapter;
    /**
     * The single tooltip anchored above the "my" tab; a new coupon or treasure tooltip closes the
     * previous one before showing.
     */
    private ViewTooltip.TooltipView tooltip;

    /**
     * Rebinds the child-page fields to the fragments the child FragmentManager restored, so later
     * calls into child pages reach the instances it shows rather than the fresh ones onCreate
     * made. It then calls getDefaultFragment so the page-0 field matching the discover setting is
     * non-null even if that page wasn't among the restored ones.
     */
    private void syncFragments() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragmentList)) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof AllGameFragment) {
                    allGameFragment = (AllGameFragment) fragment;
                } else if (fragment instanceof GamesFragment) {
                    gamesFragment = (GamesFragment) fragment;
                } else if (fragment instanceof BoostFragment) {
                    boostFragment = (BoostFragment) fragment;
                } else if (fragment instanceof MyFragment) {
                    myFragment = (MyFragment) fragment;
                }
            }
        }
        getDefaultFragment();
    }

    /**
     * Uses the Material badge on the "my" menu item as a plain dot; getOrCreateBadge makes the
     * badge on first use.
     */
    private void setMyTabDot(boolean visible) {
        mBottomNavigationView.getOrCreateBadge(R.id.my).setVisible(visible);
    }

    /**
     * Starts screenshot sharing only while the activity is alive, outside lite mode, and when
     * write-storage permission isn't denied. The listeners are set on the ScreenshotShareManager
     * singleton before start, so they are in place when a screenshot arrives.
     */
    private void shareScreenshot() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (ModeUtils.isLiteMode()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
            return;
        ScreenshotShareManager.getInstance().setPermissionCallback(new StoragePermissionHelper.PermissionCallback() {
            @Override
            public void onCancelClick() {
                LogManager.getInstance()
                        .send(new ScreenshotStoragePermissionRequestCancelClickLog());
            }

            @Override
            public void onContinueClick() {
                LogManager.getInstance()
                        .send(new ScreenshotStoragePermissionRequestContinueClickLog());
            }

            @Override
            public void onDialogCancel() {
                LogManager.getInstance()
                        .send(new ScreenshotStoragePermissionRequestCancelClickLog());
            }

            @Override
            public void onResult(int result) {
                // Every permission result is logged under the "screen_capture" key. The compound
                // condition holds only when result is 6, so that is the only result that shows the
                // toast.
                LogManager.sendNow(AuthorityLogFactory.newLog(result,
                        "screen_capture"));
                if ((result == 2 || result == 1 || result == 6) && result == 6) {
                    UUToast.display(R.string.deny_permission_for_share_image_tips);
                }
            }
        });
        // Each screenshot path is handed to ShareUtils. The callback can arrive after the activity
        // has closed, which is why the alive check is repeated here.
        ScreenshotShareManager.getInstance().setOnScreenshotListener(customPath -> {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            ErrorLogger.getInstance()
                    .log("SHARE", "MainFragment:外部存储权限获取成功");
            ShareUtils.shareScreenshot(
                    getActivity(),
                    customPath,
                    (result, shareInfo, failedReason) -> {
                        ErrorLogger.getInstance()
                                .log("SHARE", "分享事件收集: result = ["
                                        + result
                                        + "], platform = ["
                                        + shareInfo.platform + "]");
                        // Result 0 logs success only for platforms SharePlatforms supports, result
                        // 2 logs a cancel, and any other result logs nothing here.
                        if (result == 0) {
                            if (SharePlatforms
                                    .isSupported(shareInfo.platform)) {
                                LogManager.getInstance()
                                        .send(new ShareSuccessLog(shareInfo.id,
                                                shareInfo.platform,
                                                shareInfo.source,
                                                shareInfo.sourceId, shareInfo.from));
                            }
                        } else if (result == 2) {
                            LogManager.getInstance()
                                    .send(new ShareCancelClickLog(shareInfo.id,
                                            shareInfo.source,
                                            shareInfo.sourceId, shareInfo.from));
                        }
                        // A non-empty failure reason is toasted for any platform other than the
                        // two WECHAT_ ones, and for those as well when result is 4. Example:
                        // result 3 on WECHAT_FRIENDS shows nothing, while result 4 on
                        // WECHAT_FRIENDS shows the reason.
                        if (StringUtils.isNotEmpty(failedReason)) {
                            if (result == 4
                                    || (!"WECHAT_FRIENDS"
                                    .equals(shareInfo.platform)
                                    && !"WECHAT_TIMELINE"
                                    .equals(shareInfo.platform))) {
                                UUToast.display(
                                        failedReason);
                            }
                        }
                    });
        });
        ScreenshotShareManager.getInstance().start(getActivity());
    }

    /**
     * Requests the newest coupon and shows a tooltip over the "my" tab at most once per coupon id
     * per user. It skips when the response has no id, when that id equals the one stored for this
     * user, when the fragment is detached, or when boostFragment reports it can scroll up. The id
     * is stored before showing, so the same coupon is not offered again even if the tooltip is
     * closed at once. A shown tooltip also turns on MyFragment's card-package dot.
     */
    private void showCouponTooltip(UserInfo userInfo) {
        addRequest(new GetNewestCouponRequest(new ApiCallback<NewestCouponResponse>() {
            @Override
            public void onSuccess(NewestCouponResponse response) {
                if (response.id == null) {
                    ErrorLogger.getInstance().log("UI", "没有卡包，取消卡包气泡显示");
                } else if (response.id.equals
                        (AppPrefs.getCouponTipId(userInfo.id))) {
                    ErrorLogger.getInstance().log("UI", "卡包气泡已显示，取消卡包气泡显示");
                } else if (getActivity() == null || (boostFragment != null && boostFragment.canScrollUp())) {
                    ErrorLogger.getInstance().log("UI",
                            "加速列表有浮动窗口显示，取消卡包气泡显示");
                } else {
                    AppPrefs.setCouponTipId(userInfo.id, response.id);
                    if (tooltip != null) {
                        tooltip.closeNow();
                    }
                    // Padding, corner and colors come from the same resources as the treasure-box
                    // tooltip, so both look alike; it hides after 5000 ms or on tap and fades over
                    // 400 ms.
                    int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.shortcut_horizontal_padding);
                    int verticalPadding = getResources().getDimensionPixelSize(R.dimen.shortcut_vertical_padding);
                    tooltip = ViewTooltip.on(getActivity(), mRoot, mBottomNavigationView.findViewById(R.id.my))
                            .align(ViewTooltip.Align.CENTER)
                            .autoHide(true, 5000L)
                            .animation(new ViewTooltip.FadeTooltipAnimation(400))
                            .clickToHide(true)
                            .color(ContextCompat.getColor(getActivity(), R.color.card_package_tooltip))
                            .corner(getResources().getDimensionPixelSize(R.dimen.shortcut_hint_corner))
                            .position(ViewTooltip.Position.TOP)
                            .padding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                            .textColor(ContextCompat.getColor(getActivity(), R.color.white))
                            .text(getString(R.string.new_coupon))
                            .textSize(TypedValue.COMPLEX_UNIT_SP, 14)
                            .setTextGravity(Gravity.START)
                            .show();
                    LogManager.getInstance().send(new CouponTipDisplayedLog());
                    ErrorLogger.getInstance().log("UI", "显示卡包气泡，同时显示卡包红点");
                    if (myFragment != null)
                        myFragment.setCardPackageRedPoint(true);
                }
            }

            // A failed or erroring coupon request shows no tooltip and changes no dot state.
            @Override
            public boolean onFailure(FailureResponse<NewestCouponResponse> failureResponse) {
                return false;
            }

            @Override
            public void onError(VolleyError error) {

            }
        }));
    }

    // Updates the "my" tab dot once all three sources have reported.
    private void refreshMyTabDot() {
        // Returning early keeps the current dot until every source has answered. Example: red
        // points false, treasure box false and popup true give a visible dot; any one still null
        // leaves the dot as it was.
        if (redPointPending == null || treasureBoxPending == null || popupPending == null)
            return;
        ErrorLogger.getInstance()
                .log("UI", "开始检查我的tab红点");
        setMyTabDot(redPointPending || treasureBoxPending || popupPending);
    }

    /**
     * Resets the popup flag, asks PopupDialogHelper for the current popup, and then chains into
     * fetchAccountInfo, which resets and refills the other two flags. Runs on every onResume.
     */
    private void checkPopupDialogs() {
        popupPending = null;
        PopupDialogHelper.check(getActivity(), result -> {
            // The result is saved before anything else, so it is stored even when no dialog is
            // built.
            AppPrefs.savePopupResult(result);
            // A dialog is built only when none exists yet. popupDialog is cleared in onDestroy, so
            // a later check can build a fresh one.
            if (result.show == true && popupDialog == null) {
                if (getActivity() != null) {
                    popupDialog = PopupDialogHelper.createDialog(getActivity(), result, false);
                    if (popupDialog != null) {
                        // Cancelling the popup leads on to the user agreement, because
                        // showAgreementDialog returns early while the popup is still showing.
                        popupDialog.setOnCancelListener(dialog -> showAgreementDialog());
                    }
                }
            }
            // Fills the popup flag with the result's red-point choice before the dot check runs.
            popupPending = result.redPoint;
            refreshMyTabDot();

            // Account info is fetched only after the popup result is in, so every resume goes
            // through the popup check first.
            fetchAccountInfo();
        });
    }

    /**
     * Sends six values stored in AppPrefs with the red-point request, then spreads the answer over
     * the "my" tab dot, MyFragment's dots and AllGameFragment's dots.
     */
    private void fetchRedPoints() {
        String noticeDate = AppPrefs.getNoticeDate();
        String noticeDateV2 = AppPrefs.getNoticeDateV2();
        String feedbackDate = AppPrefs.getFeedbackDate();
        String membershipDate = AppPrefs.getMembershipDate();
        String vipDate = AppPrefs.getVipDate();
        String allGamesDate = AppPrefs.getAllGamesDate();
        addRequest(new GetRedPointsRequest(membershipDate, noticeDate, noticeDateV2,
                feedbackDate, vipDate, allGamesDate,
                new ApiCallback<RedPointResponse>() {
                    @Override
                    public void onSuccess(RedPointResponse response) {
                        if (response.shouldDisplayNotice) {
                            ErrorLogger.getInstance()
                                    .log("UI", "显示公告消息红点");
                        }
                        if (response.shouldDisplayVip) {
                            ErrorLogger.getInstance()
                                    .log("UI", "显示卡包红点");
                        }
                        if (response.shouldDisplayFeedback) {
                            ErrorLogger.getInstance()
                                    .log("UI", "显示问题反馈红点");
                        }
                        if (response.shouldDisplayMembership) {
                            ErrorLogger.getInstance()
                                    .log("UI", "显示会员入口活动红点");
                        }
                        // Only notice, feedback and membership feed the tab dot; the vip flag
                        // lights just the card-package dot inside MyFragment. Example: only
                        // shouldDisplayVip true gives redPointPending false.
                        redPointPending = response.shouldDisplayNotice
                                || response.shouldDisplayFeedback
                                || response.shouldDisplayMembership;
                        refreshMyTabDot();

                        // Each dot is set straight from the response, so a false flag also clears
                        // a dot left over from before.
                        if (myFragment != null) {
                            myFragment.setNoticeRedPoint(
                                    response.shouldDisplayNotice);
                            myFragment.setCardPackageRedPoint(response.shouldDisplayVip);
                            myFragment.setFeedbackRedPoint(
                                    response.shouldDisplayFeedback);
                        }

                        if (response.shouldDisplayGamePreview) {
                            ErrorLogger.getInstance()
                                    .log("UI", "显示关注游戏红点");
                            if (allGameFragment != null)
                                allGameFragment.markPreviewRedDot();
                        }
                        if (response.shouldDisplayGameAll) {
                            ErrorLogger.getInstance()
                                    .log("UI", "显示全部游戏红点");
                            if (allGameFragment != null) {
                                allGameFragment.markAllGameRedDot();
                            }
                        }
                    }

                    // Failure and error both count as "no red point", so refreshMyTabDot isn't
                    // left waiting on a null flag.
                    @Override
                    public boolean onFailure(FailureResponse<RedPointResponse> failureResponse) {
                        redPointPending = false;
                        refreshMyTabDot();
                        return false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        redPointPending = false;
                        refreshMyTabDot();
                    }
                }));
    }

    /**
     * Runs the tooltip chain with the treasure-box bubble first and the coupon tooltip as
     * fallback. The chain starts only when the selected tab is not "my" and boostFragment is
     * absent or reports it cannot scroll up; otherwise nothing is requested.
     */
    private void showTreasureBoxTooltip(UserInfo userInfo) {
        // True when the tooltip request should go ahead, meaning not on the "my" tab and the boost
        // list not able to scroll up.
        boolean suppressed =
                (mBottomNavigationView.getSelectedItemId() !=
                        R.id.my) &&
                        (boostFragment == null ||
                                !boostFragment.canScrollUp());
        if (suppressed) {
            // The treasure request needs a user config with enableTreasureBox set; a null config
            // or a disabled box goes straight to the coupon tooltip.
            if (AppPrefs.getUserConfig() != null && AppPrefs.getUserConfig().enableTreasureBox) {
                // The last stored bubble time for this user is sent, and it is set to now whenever
                // a bubble is shown.
                addRequest(new GetTreasureBoxTipRequest(AppPrefs.getTreasureBoxTipTime(userInfo.id), new ApiCallback<TreasureBoxTipResponse>() {
                    @Override
                    public void onSuccess(TreasureBoxTipResponse response) {
                        if (response.showBubble) {
                            // Conditions are checked again because the response arrives later,
                            // when the fragment may have detached or the list may have scrolled.
                            if (getActivity() == null || (boostFragment != null && boostFragment.canScrollUp())) {
                                ErrorLogger.getInstance().log("UI", "加速列表有浮动窗口显示，取消宝箱气泡显示");
                            } else {
                                AppPrefs.setTreasureBoxTipTime(userInfo.id, System.currentTimeMillis());
                                if (tooltip != null) {
                                    tooltip.closeNow();
                                }
                                int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.shortcut_horizontal_padding);
                                int verticalPadding = getResources().getDimensionPixelSize(R.dimen.shortcut_vertical_padding);
                                tooltip = ViewTooltip.on(getActivity(), mRoot, mBottomNavigationView.findViewById(R.id.my))
                                        .align(ViewTooltip.Align.CENTER)
                                        .autoHide(true, 5000L)
                                        .animation(new ViewTooltip.FadeTooltipAnimation(400))
                                        .clickToHide(true)
                                        .color(ContextCompat.getColor(getActivity(), R.color.card_package_tooltip))
                                        .corner(getResources().getDimensionPixelSize(R.dimen.shortcut_hint_corner))
                                        .position(ViewTooltip.Position.TOP)
                                        .padding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                                        .textColor(ContextCompat.getColor(getActivity(), R.color.white))
                                        .text(getString(R.string.open_treasure_box))
                                        .textSize(TypedValue.COMPLEX_UNIT_SP, 14)
                                        .setTextGravity(Gravity.START)
                                        .show();
                                ErrorLogger.getInstance().log("UI", "显示宝箱气泡");
                            }
                        } else {
                            // The coupon tooltip is only tried when the server declines the
                            // bubble, so one call of this method shows at most one of the two.
                            ErrorLogger.getInstance().log("UI", "服务端判断不显示宝箱气泡，拉取卡包气泡");
                            showCouponTooltip(userInfo);
                        }
                    }

                    // Failures and errors end the chain without trying the coupon tooltip.
                    @Override
                    public boolean onFailure(FailureResponse<TreasureBoxTipResponse> failureResponse) {
                        return false;
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }));

            } else {
                ErrorLogger.getInstance().log("UI", "宝箱功能关闭，直接检查卡包气泡 " + (AppPrefs.getUserConfig() != null));
                showCouponTooltip(userInfo);
            }
        } else {
            ErrorLogger.getInstance().log("UI", "加速列表有浮动窗口显示，取消宝箱气泡拉取");
        }
    }

    /**
     * Clears every dot, resets the red-point and treasure-box flags to null, and then refills
     * them, the treasure flag right away and the red-point flag from fetchRedPoints. It returns
     * early when there is no login session, leaving dots and flags as they were. The popup flag is
     * not reset here because checkPopupDialogs owns it.
     */
    private void refreshUserState() {
        if (AppPrefs.getLoginSession() == null) return;

        setMyTabDot(false);

        if (myFragment != null) {
            myFragment.setCardPackageRedPoint(false);
            myFragment.setFeedbackRedPoint(false);
            myFragment.setNoticeRedPoint(false);
        }
        redPointPending = null;
        treasureBoxPending = null;

        // With a user present, tooltips are tried outside lite mode; without one, any open tooltip
        // is closed.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!AppPrefs.isDiscoverEnabled()) {
                treasureBoxPending = false;
                refreshMyTabDot();
            } else {
                // With discover on, the treasure box only shows a bubble and adds no dot, so it
                // counts as reported "no dot" as well.
                treasureBoxPending = false;
                refreshMyTabDot();
            }

            if (!ModeUtils.isLiteMode()) {
                showTreasureBoxTooltip(userInfo);
            }
        } else {
            if (tooltip != null) {
                tooltip.closeNow();
            }
            treasureBoxPending = false;
            refreshMyTabDot();
        }

        fetchRedPoints();
    }

    /**
     * Each resume restarts the popup, account and red-point chain, so the dots are recomputed
     * whenever the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPopupDialogs();
    }

    /**
     * Returns before any setup when the activity is gone or finishing, so no listeners or adapter
     * are set up in that case.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // On restore the fields are rebound to the restored child fragments before the adapter is
        // created, so getItem hands back those instances.
        if (savedInstanceState != null) {
            syncFragments();
        }

        // A limit of 2 with three pages keeps every page's view alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        // A null tint list makes the bar draw the icons in their own colors instead of tinting
        // them.
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        mBottomNavigationView.setOnNavigationItemReselectedListener(this);

        // Positions follow the bottom-nav items: 0 is all_game, 1 is boost and 2 is my;
        // onNavigationItemSelected and onPageSelected rely on this order.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return getDefaultFragment();
                    case 1:
                        return boostFragment;
                    case 2:
                        return myFragment;
                    default:
                        return null;
                }
            }

            // Drops the first page when it no longer matches the discover setting.
            @Override
            public int getItemPosition(Object object) {
                if (object == gamesFragment && !AppPrefs.isDiscoverEnabled()) {
                    return POSITION_NONE;
                } else if (object == allGameFragment && AppPrefs.isDiscoverEnabled()) {
                    return POSITION_NONE;
                } else {
                    return POSITION_UNCHANGED;
                }
            }
        };
        mViewPager.setAdapter(pagerAdapter);

        // Registered here and removed in onDestroyView, so download-failure toasts show only while
        // the view exists.
        UUBroadcastManager.getInstance().registerGameStateListener(gameStateListener);

        // Selecting boost after the listener is attached fires onNavigationItemSelected, which
        // moves the pager to page 1 and refreshes the boost list.
        mBottomNavigationView.setSelectedItemId(R.id.boost);

        // On a fresh start the agreement dialog comes through handleIntent; after a restore it is
        // shown here.
        if (savedInstanceState != null) {
            showAgreementDialog();
        }

        // Runs once when the main thread's queue goes idle (returning false removes the handler),
        // so the setup request and background init wait until the queue has no pending work. They
        // use the application context and the global RequestManager rather than this fragment.
        Looper.myQueue().addIdleHandler(() -> {
            Context appContext = UUApplication.getInstance().getApplicationContext();
            RequestManager.getInstance(appContext).add(new SetupRequest(new SetupCallback(this)));

            BackgroundInitializer.init(appContext, null);
            return false;
        });

        StartupChecker.check();

        // EventBus registration comes last; onDestroyView unregisters it together with the
        // game-state listener.
        showDoubleAssuranceDialog();
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the upgrade prompt on Marshmallow or above when the upgrade flag is set and double
     * assurance is off. The dialog can't be dismissed. Its button either enables the feature
     * directly or, when the write-settings permission is missing, goes through
     * showWriteSettingsDialog and onActivityResult, which finish with the same three steps.
     */
    private void showDoubleAssuranceDialog() {
        if (AppPrefs.shouldShowDoubleAssuranceUpgrade() && !AppPrefs.isDoubleAssuranceEnabled() &&
                VersionUtils.isMarshmallowOrAbove()) {
            ErrorLogger.getInstance().log("UI", "升级双通道成功");
            LogManager.getInstance()
                    .send(new DoubleAssuranceUpgradeDialogDisplayLog());
            TopImageDialog dialog = new TopImageDialog(getActivity());
            dialog.setImage(R.drawable.img_dialog_double_assurance);
            dialog.setMessage(R.string.wifi_4g_to_double_assurance_tips);
            dialog.setPositiveButton(R.string.i_see_continue_boost, new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    if (NotificationSettingsHelper.needWriteSettingsPermission(v.getContext())) {
                        showWriteSettingsDialog(v.getContext());
                    } else {
                        AppPrefs.setShowDoubleAssuranceUpgrade(false);
                        ErrorLogger.getInstance().log("UI", "升级双通道提示框");
                        AppPrefs.setDoubleAssuranceEnabled(true);
                        EventBus.getDefault().post(new DoubleAssuranceEvent(true));
                    }
                }
            });
            dialog.setDismissible(false);
            dialog.show();
        }
    }

    /**
     * Shows the user agreement unless it or the popup is already showing. Once the agreement is
     * accepted, a call starts screenshot sharing instead, so sharing begins only from a call made
     * after acceptance. Agreeing initializes app components and disagreeing finishes the activity.
     */
    private void showAgreementDialog() {
        if (userAgreementDialog != null
                && userAgreementDialog.isShowing()) return;

        if (popupDialog != null
                && popupDialog.isShowing()) return;

        if (!AppPrefs.isUserAgreementAccepted()) {
            userAgreementDialog = new UserAgreementDialog(getActivity());
            userAgreementDialog.setOnAgreeListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    AppPrefs.acceptUserAgreement();
                    UUApplication.getInstance().initComponents(true);
                }
            });
            userAgreementDialog.setOnDisagreeListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
            userAgreementDialog.show();
        } else {
            shareScreenshot();
        }
    }

    /**
     * Re-tapping the first tab in discover mode passes true to updateDiscoverState, while a fresh
     * selection passes false.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        if (item.getItemId() == R.id.all_game && AppPrefs.isDiscoverEnabled()) {
            if (gamesFragment != null)
                gamesFragment.updateDiscoverState(true);
        }
    }

    /**
     * Runs the vip-entrance attempt at once; tipTask reschedules itself when MyFragment isn't
     * ready yet.
     */
    private void runTipTask() {
        tipTask.run();
    }

    // Retries up to three times, once a second, until MyFragment is added.
    private Runnable tipTask = new Runnable() {
        @Override
        public void run() {
            // Any pending run is removed first, so a direct call and a delayed retry are never
            // both queued. tipRetryCount only ever increases, so once three retries have been used
            // a call checks once and does not reschedule. When MyFragment is added, the
            // VipEntranceFragment in R.id.vip_entrance is asked to show its entrance.
            HandlerUtils.removeCallbacks(this);
            if (myFragment == null || !myFragment.isAdded()) {
                if (tipRetryCount < 3) {
                    tipRetryCount++;
                    HandlerUtils.postDelayed(this, 1000);
                }
                return;
            }

            Fragment fragment = myFragment.getChildFragmentManager().findFragmentById(R.id.vip_entrance);
            if (fragment instanceof VipEntranceFragment) {
                ((VipEntranceFragment) fragment).showEntrance();
            }
        }
    };

    /**
     * Syncs the followed flag of every locally stored game with the server's followed list on the
     * serial AsyncTask executor, so the database writes run one after another off the main thread.
     * A missing or empty list leaves the stored flags untouched. Example: followed [a] with local
     * games a and b writes {a: true, b: false}.
     */
    private void fetchFollowedGames() {
        addRequest(new GetFollowedGamesRequest(new ApiCallback<FollowedResponse>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(FollowedResponse response) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (response.followed == null || response.followed.isEmpty())
                            return null;
                        dao.GameDao dao = AppDatabase.getInstance().gameDao();
                        List<Game> games = dao.getAll();
                        if (games != null && !games.isEmpty()) {
                            HashMap<String, Boolean> gidMap = new HashMap<>();
                            for (Game game : games) {
                                gidMap.put(game.gid, response.followed.contains(game.gid));
                            }

                            dao.updateFollowed(gidMap);
                        }
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }

            @Override
            public boolean onFailure(FailureResponse<FollowedResponse> failureResponse) {
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
            }
        }));
    }

    /**
     * Maps download-failure codes to toasts; codes not listed, such as 1, show nothing. Code 7
     * gets its own hint only on MIUI.
     */
    private UUBroadcastManager.GameStateChangedAdapter gameStateListener =
            new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onDownloadFailed(String gid, int state) {
            switch (state) {
                case 2:
                    UUToast.display(R.string.download_failed_network_error);
                    break;
                case 3:
                    UUToast.display(R.string.download_failed_unzip_error);
                    break;
                case 4:
                    UUToast.display(R.string.download_failed_insufficient_storage);
                    break;
                case 5:
                    UUToast.display(R.string.download_failed_storage_unavailable);
                    break;
                case 0:
                    UUToast.display(R.string.download_failed_unknown_error);
                    break;
                case 6:
                    UUToast.display(R.string.cancel_installation);
                    break;
                case 7:
                    if (MiuiUtils.isMiui()) {
                        UUToast.display(R.string.miui_install_split_apk_failed_hint);
                    } else {
                        UUToast.display(R.string.unknown_error);
                    }
                    break;
            }
        }
    };

    /**
     * Creates the boost and "my" pages once per instance; after a restore, syncFragments replaces
     * these fresh instances with the restored ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (boostFragment == null)
            boostFragment = BoostFragment.newInstance();
        if (myFragment == null)
            myFragment = new MyFragment();
    }

    /**
     * Lazily creates and returns the page-0 fragment for the current discover setting. When the
     * setting flips, the other fragment is returned and created on first use, while the old one
     * stays in its field.
     */
    private Fragment getDefaultFragment() {
        if (AppPrefs.isDiscoverEnabled()) {
            if (gamesFragment == null)
                gamesFragment = new GamesFragment();
            return gamesFragment;
        } else {
            if (allGameFragment == null)
                allGameFragment = new AllGameFragment();
            return allGameFragment;
        }
    }

    /**
     * True only when a saved check result says an update is needed and its version code exceeds
     * the installed one; deep links are dropped while this holds.
     */
    private boolean hasNewVersion() {
        CheckVersionResult result = AppPrefs.getCheckVersionResult();
        return result != null && result.needUpdate && result.currentVersion > AppUtils.getVersionCode();
    }

    /**
     * Handles an incoming intent in two independent passes. Before reading the intent it shows the
     * agreement if needed, starts tipTask and refreshes the all-games and boost lists, so these
     * run even for a null intent. The first else-if chain picks a tab. The second starts at most
     * one action in fixed priority: local install, upgrade, boost detail, boost hint, download,
     * shortcut launch, U-zone refresh, then deep link, so the data URI is read only when none of
     * the action extras is present.
     */
    public void handleIntent(Intent intent) {
        showAgreementDialog();
        runTipTask();

        if (allGameFragment != null) {
            allGameFragment.retryLoad();
        }
        if (boostFragment != null) {
            boostFragment.refreshListContent();
        }

        if (intent == null)
            return;

        // Tab extras: only the first one present applies, in this order.
        if (intent.hasExtra("all_game_category")) {
            showAllGameCategory(intent.getIntExtra("all_game_category", 0));
        } else if (intent.hasExtra("boost_list")) {
            mBottomNavigationView.setSelectedItemId(R.id.boost);
            if (boostFragment != null) {
                // boost_list selects the boost fragment's page 0 and u_zone its page 1.
                boostFragment.selectPage(0);
            }
        } else if (intent.hasExtra("u_zone")) {
            mBottomNavigationView.setSelectedItemId(R.id.boost);
            if (boostFragment != null) {
                boostFragment.selectPage(1);
            }
        } else if (intent.hasExtra("my")) {
            mBottomNavigationView.setSelectedItemId(R.id.my);
        } else if (intent.hasExtra("leader_board")) {
            showLeaderBoard(intent.getStringExtra("leader_board"));
        }

        // xapk and apks ids both go through the same local install; a game not found locally is
        // skipped silently.
        if (intent.hasExtra("xapk_game_id")) {
            String gameId = intent.getStringExtra("xapk_game_id");
            Game game = AppDatabase.getInstance().gameDao().findByLocalId(gameId);
            if (game != null) {
                installLocalGame(game);
            }
        } else if (intent.hasExtra("apks_game_id")) {
            String gameId = intent.getStringExtra("apks_game_id");
            Game game = AppDatabase.getInstance().gameDao().findByLocalId(gameId);
            if (game != null) {
                installLocalGame(game);
            }
        } else if (intent.hasExtra("upgrade_game_id")) {
            String upgradeGameId = intent.getStringExtra("upgrade_game_id");
            Game game = AppDatabase.getInstance().gameDao().findByLocalId(upgradeGameId);
            // The boost list is refreshed when Game.toVUserId returns 0 for the id; the install
            // starts only if the game exists locally.
            if (Game.toVUserId(upgradeGameId) == 0) {
                if (boostFragment != null)
                    boostFragment.refreshBoostList();
            }
            if (game != null) {
                startGameInstall(game);
            }
        } else if (intent.hasExtra("boost_game")) {
            Game boostGame = intent.getParcelableExtra("boost_game");
            boolean skipAlert = intent.getBooleanExtra("skip_alert", false);
            boolean autoPlayTry = intent.getBooleanExtra("auto_pay_try", false);
            String packageName = intent.getStringExtra("launch_package");
            String launchUrl = intent.getStringExtra("boost_jump_url");

            if (boostGame != null) {
                // Console and ignore-install games get state 0 and are rematched before the detail
                // screen opens, so the screen sees the matcher's state rather than the one carried
                // in the intent.
                if (boostGame.isConsole || boostGame.ignoreInstall) {
                    boostGame.state = 0;
                    GameStateMatcher.match(boostGame);
                }
                BoostDetailActivity.start(getContext(), boostGame, packageName,
                        skipAlert, autoPlayTry, launchUrl);
            }
        } else if (intent.hasExtra("boost_hint_game")) {
            Game boostHintGame = intent.getParcelableExtra("boost_hint_game");
            int boostFrom = intent.getIntExtra("boost_from", 0);
            boolean skipUZoneBoost =
                    intent.getBooleanExtra("skip_uzone_alert", false);
            boolean ignoreStrongRecommendation = intent.getBooleanExtra("ignore_strong_recommendation", false);
            if (boostHintGame != null && getContext() != null) {
                if (boostHintGame.isConsole || boostHintGame.ignoreInstall) {
                    boostHintGame.state = 0;
                    GameStateMatcher.match(boostHintGame);
                }
                // Virtual games switch the boost fragment to its page 1 before the hint is shown.
                if (boostHintGame.isVirtualGame())
                    if (boostFragment != null)
                        boostFragment.selectPage(1);
                DiscoverHelper.showBoostHint(getContext(), boostHintGame, boostFrom, skipUZoneBoost, ignoreStrongRecommendation);
            }
        } else if (intent.hasExtra("download_game")) {
            Game downloadGame = intent.getParcelableExtra("download_game");
            if (downloadGame != null) {
                startGameInstall(downloadGame);
            }
        } else if (intent.hasExtra("boost_game_local_id")) {
            String boostGameLocalId = intent.getStringExtra("boost_game_local_id");
            if (boostGameLocalId != null) {
                Game game = AppDatabase.getInstance().gameDao().findByLocalId(boostGameLocalId);
                if (game != null) {
                    if (game.isConsole || game.ignoreInstall) {
                        game.state = 0;
                        GameStateMatcher.match(game);
                    }
                    // A shortcut launch is logged as a success with the game's gid. When the game
                    // is missing, it is logged as a failure with the gid Game.toGid derives (if
                    // any), and an error log and a toast follow.
                    BoostDetailActivity.startFromShortcut(getContext(), game, false);
                    LogManager.getInstance()
                            .send(new ShortcutLaunchLog(game.gid, true));
                } else {
                    String gid = Game.toGid(boostGameLocalId);
                    if (gid != null) {
                        LogManager.getInstance()
                                .send(new ShortcutLaunchLog(gid, false));
                    }
                    ErrorLogger.getInstance()
                            .logError("UI", "快捷方式启动加速失败");
                    UUToast.display(R.string.shortcut_launch_failed);
                }
            }
        } else if (intent.hasExtra("u_zone_born")) {
            if (boostFragment != null) {
                String localId = intent.getStringExtra("u_zone_born_local_id");
                if (localId != null) {
                    boostFragment.refreshUZoneTab(true, localId, false);
                }
            }
        } else if (intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // While a newer version is pending the link is dropped without a toast; a link
                // DeepLinkUtils can't handle is toasted and reported to CrashReporter with its
                // URI.
                if (hasNewVersion()) return;
                if (!DeepLinkUtils.handle(getActivity(), uri.toString())) {
                    UUToast.display(R.string.not_support_url);
                    Exception e = new Exception("error handle url: " + uri.toString());
                    e.printStackTrace();
                    CrashReporter.report(e);
                }
            }
        }
    }

    /**
     * Selects the category inside the all-games page first, then switches the bottom bar, which
     * moves the pager to page 0.
     */
    void showAllGameCategory(int category) {
        if (allGameFragment != null)
            allGameFragment.selectTab(category);
        mBottomNavigationView.setSelectedItemId(R.id.all_game);
    }

    /**
     * Same order for the discover page's leaderboard: set the board, then switch to the first tab.
     */
    void showLeaderBoard(String leaderBoard) {
        if (gamesFragment != null)
            gamesFragment.showLeaderboard(leaderBoard);
        mBottomNavigationView.setSelectedItemId(R.id.all_game);
    }

    /**
     * Undoes the two registrations made in onViewCreated before the view goes away.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        UUBroadcastManager.getInstance().unregisterGameStateListener(gameStateListener);
        super.onDestroyView();
    }

    /**
     * Shows a missing-file toast whenever ApkInstaller.install returns false.
     */
    public void installLocalGame(Game game) {
        if (!ApkInstaller.install(getActivity(), game)) {
            UUToast.display(R.string.install_but_file_missing);
        }
    }

    /**
     * Starts a download only while the activity is alive; otherwise the request is dropped.
     */
    public void startGameInstall(Game game) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            DownloadHelper.download(getActivity(), 0, game, false, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        popupDialog = null;
    }

    /**
     * Clears the boost tab's selected state first, so that only the boost case sets it back to
     * true. Returning true marks the item selected, and an id not handled here returns false. Both
     * modes of the first tab move the pager to page 0; they differ only in logging and, in
     * discover mode, in calling updateDiscoverState(false).
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (boostFragment != null)
            boostFragment.setTabSelected(false);
        switch (item.getItemId()) {
            case R.id.all_game:
                if (AppPrefs.isDiscoverEnabled()) {
                    if (gamesFragment != null)
                        gamesFragment.updateDiscoverState(false);
                    ErrorLogger.getInstance()
                            .log("UI", "显示发现Tab");
                    LogManager.getInstance()
                            .send(new ClickAllGameTabLog(true));
                    mViewPager.setCurrentItem(0, false);
                } else {
                    ErrorLogger.getInstance()
                            .log("UI", "显示全部游戏Tab");
                    LogManager.getInstance()
                            .send(new ClickAllGameTabLog(false));
                    mViewPager.setCurrentItem(0, false);

                    if (AppPrefs.hasMyGames()) {
                        LogManager.getInstance()
                                .send(new EnterAllGamesLog("MY_GAMES"));
                    }
                }
                return true;
            case R.id.boost:
                ErrorLogger.getInstance()
                        .log("UI", "显示加速Tab");
                LogManager.getInstance()
                        .send(new ClickBoostListTabLog());
                mViewPager.setCurrentItem(1, false);

                BoostTabHelper.onTabShown(getActivity());

                if (boostFragment != null) {
                    boostFragment.refreshBoostList();
                    boostFragment.setTabSelected(true);
                }
                return true;
            case R.id.my:
                // The tooltip is closed only while it is attached to a parent view. Entering the
                // "my" tab also hides the dot until the next refresh sets it again.
                View toolTip = tooltip;
                if (toolTip != null && toolTip.getParent() != null) {
                    tooltip.closeNow();
                }
                ErrorLogger.getInstance()
                        .log("UI", "显示我的Tab");
                LogManager.getInstance()
                        .send(new ClickMyTabLog());

                setMyTabDot(false);
                mViewPager.setCurrentItem(2, false);
                return true;
        }
        return false;
    }

    /**
     * Page 0 refetches followed games and resumes the discover page. Moving to page 1 or 2 pauses
     * it by calling its onPause directly, and page 2 also records a visit.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                fetchFollowedGames();
                if (gamesFragment != null) {
                    gamesFragment.onFragmentResume();
                }
                break;
            case 1:
                if (gamesFragment != null)
                    gamesFragment.onPause();
                break;
            case 2:
                if (gamesFragment != null)
                    gamesFragment.onPause();
                PageVisitTracker.getInstance().onMyPageShown();
                break;
        }
    }

    /**
     * Request code 100 is the write-settings screen opened by openWriteSettings. If the permission
     * is still needed nothing changes and the upgrade flag stays set; otherwise double assurance
     * is enabled and announced on EventBus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (getActivity() == null || NotificationSettingsHelper.needWriteSettingsPermission(getActivity())) return;

            AppPrefs.setShowDoubleAssuranceUpgrade(false);
            ErrorLogger.getInstance().log("BOOST", "升级双通道成功");
            AppPrefs.setDoubleAssuranceEnabled(true);
            EventBus.getDefault().post(new DoubleAssuranceEvent(true));
        }
    }

    /**
     * Opens the system write-settings page for this package; below Marshmallow nothing happens and
     * no result comes back.
     */
    private void openWriteSettings(Context context) {
        if (VersionUtils.isMarshmallowOrAbove()) {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse(
                    "package:" + context.getPackageName()));
            startActivityForResult(intent, 100);
        }
    }

    /**
     * The cancel button has no listener, so it only closes this alert.
     */
    private void showWriteSettingsDialog(Context context) {
        UUAlertDialog alertDialog = new UUAlertDialog(context)
                .setMessage(R.string.request_write_setting_permission_in_setting);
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
     * Both scroll callbacks are required by the listener interface; nothing here reacts to them.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * When the boost list reports it is empty, the bar moves to the first tab.
     */
    @Subscribe
    public void onBoostListEmptyEvent(BoostListEmptyEvent event) {
        if (mBottomNavigationView != null)
            mBottomNavigationView.setSelectedItemId(R.id.all_game);
    }

    /**
     * notifyDataSetChanged makes the pager call getItemPosition, which drops the page-0 fragment
     * that no longer matches the discover setting; account info is then fetched again.
     */
    @Subscribe
    public void onConfigChangeEvent(ConfigChangedEvent event) {
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();

        fetchAccountInfo();
    }

    /**
     * Every callback path ends in refreshUserState, so each account check also refreshes the dot
     * state. A null user clears the stored user. A failure whose status is "login required" also
     * clears it and returns true, while other failures return false.
     */
    private void fetchAccountInfo() {
        if (AppPrefs.getLoginSession() == null) {
            return;
        }
        addRequest(new GetAccountInfoRequest(new ApiCallback<AccountInfoResponse>() {
            @Override
            public void onSuccess(AccountInfoResponse response) {
                UserInfo user = response.userInfo;
                if (user == null) {
                    UserManager.getInstance().clearUserInfo();
                } else {
                    UserManager.getInstance().setUserInfo(user);
                }
                refreshUserState();
            }

            @Override
            public boolean onFailure(FailureResponse<AccountInfoResponse> failureResponse) {
                if (failureResponse.originResponse != null
                        && failureResponse.originResponse.status.equals("login required")) {
                    UserManager.getInstance().clearUserInfo();
                    refreshUserState();
                    return true;
                }
                refreshUserState();
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                refreshUserState();
            }
        }));
    }

    /**
     * Only logouts are handled here; refreshUserState then clears and recomputes the dots if a
     * login session is still stored, and does nothing otherwise.
     */
    @Subscribe
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        if (event.loggedIn)
            return;
        refreshUserState();
    }
}
