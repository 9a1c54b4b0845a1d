/*
 * Runs one game's boost from launch to stop and shows its progress on a single screen. Static
 * launch helpers resolve a merge game to its selected area game, run the launch and conflict
 * checks, store the game if needed and start the activity with local_id, launch_package and
 * boost_jump_url extras. From onCreate, a fresh boost goes startBoost, then VPN consent, then
 * requestAccConfig, then startSpeedTest, then onNodeSelectionDone and applySelectedNode; a
 * MainLinkRunningEvent then leads through ensureVpnStarted to onBoostSuccess, which runs the
 * blocker dialogs and the auto-launch countdown. The EventSubscriber turns bus events into
 * retries, error dialogs or finishing. The steps share game, accResponse, nodes, selectedNode and
 * the boostDone flag, and pendingTasks holds dialogs until onResume.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.netease.ps.framework.utils.DebugLogger;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.SystemUtils;
import com.netease.ps.framework.utils.ToolbarUtils;
import com.netease.uu.R;
import com.netease.uu.core.CoreConfig;
import com.netease.uu.core.UUActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameRepository;
import com.netease.uu.database.viewmodel.GameLiveViewModel;
import com.netease.uu.dialog.AuthDialog;
import com.netease.uu.dialog.GameDialogs;
import com.netease.uu.dialog.MergeGameDialog;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.dialog.UUGeneralDialog;
import com.netease.uu.event.AccStopEvent;
import com.netease.uu.event.DividerRunningEvent;
import com.netease.uu.event.DoubleAssuranceEvent;
import com.netease.uu.event.MainLinkRunningEvent;
import com.netease.uu.event.Miui9VpnFailedEvent;
import com.netease.uu.event.NetworkStateEvent;
import com.netease.uu.event.PackageUsageStatsPermissionEvent;
import com.netease.uu.event.ProxyRunningEvent;
import com.netease.uu.event.VpnDestroyEvent;
import com.netease.uu.event.VpnEstablishEvent;
import com.netease.uu.fragment.BoostBallFragment;
import com.netease.uu.fragment.BoostEffectFragment;
import com.netease.uu.model.Acc;
import com.netease.uu.model.AccConfig;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.BoostAuthName;
import com.netease.uu.model.Config;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.error.ErrorCodeManager;
import com.netease.uu.model.Game;
import com.netease.uu.model.Host;
import com.netease.uu.model.Marquee;
import com.netease.uu.model.RouteDomain;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.CleanGPDataDialogClickGoClearLog;
import com.netease.uu.model.log.CleanGPDataDialogClickIgnoredLog;
import com.netease.uu.model.log.CleanGPDataDialogDisplayLog;
import com.netease.uu.model.log.CleanGPDataSuccessLog;
import com.netease.uu.model.log.MarqueeLog;
import com.netease.uu.model.log.bgboost.BoostConflictBgCheckDialogCanceledLog;
import com.netease.uu.model.log.bgboost.BoostConflictBgCheckDialogContinueLog;
import com.netease.uu.model.log.bgboost.BoostConflictBgCheckDialogDisplayLog;
import com.netease.uu.model.log.bgboost.PackageUsageStatsPermissionAgreeClickLog;
import com.netease.uu.model.log.bgboost.PackageUsageStatsPermissionCancelClickLog;
import com.netease.uu.model.log.bgboost.PackageUsageStatsPermissionDisplayLog;
import com.netease.uu.model.log.bgboost.PackageUsageStatsPermissionNoLog;
import com.netease.uu.model.log.bgboost.PackageUsageStatsPermissionYesLog;
import com.netease.uu.model.log.boost.AddBoostShortcutButtonClickLog;
import com.netease.uu.model.log.boost.BoostFailedLog;
import com.netease.uu.model.log.boost.BoostStartLog;
import com.netease.uu.model.log.boost.BoostStopLog;
import com.netease.uu.model.log.boost.BoostSuccessLog;
import com.netease.uu.model.log.doubleAssurance.BoostDetailDoubleAssuranceTipsDialogDisplayLog;
import com.netease.uu.model.log.doubleAssurance.ClickCancelDoubleAssuranceInBoostDetailLog;
import com.netease.uu.model.log.doubleAssurance.ClickEnableDoubleAssuranceInBoostDetailLog;
import com.netease.uu.model.log.effect.BoostDetailStayTimeLog;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogCancelClickLog;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogDisplayLog;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogFeedbackClickLog;
import com.netease.uu.model.log.errorcode.ErrorCodeDialogRetryClickLog;
import com.netease.uu.model.log.permission.AuthorityLogFactory;
import com.netease.uu.model.log.share.ShareCancelClickLog;
import com.netease.uu.model.log.share.ShareSuccessLog;
import com.netease.uu.model.response.AccResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FeedbackResponse;
import com.netease.uu.model.response.MarqueeResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppInfoManager;
import com.netease.uu.utils.AutoLaunchUtils;
import com.netease.uu.utils.BackgroundUtils;
import com.netease.uu.utils.BgPermissionUtils;
import com.netease.uu.utils.BoostUtils;
import com.netease.uu.utils.CompatUtils;
import com.netease.uu.utils.ConflictChecker;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.JumpUtils;
import com.netease.uu.utils.LockScreenUtils;
import com.netease.uu.utils.MiuiUtils;
import com.netease.ps.network.config.NetworkConfig;
import com.netease.uu.utils.NetworkTypeUtils;
import com.netease.uu.utils.OcrStopEvent;
import com.netease.uu.utils.PackageSettings;
import com.netease.uu.utils.PendingTaskQueue;
import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.uu.utils.PrivateDnsUtils;
import com.netease.uu.utils.ProxyNotifier;
import com.netease.uu.utils.ReportUtils;
import com.netease.uu.utils.ResultFilter;
import com.netease.uu.utils.RouteUtils;
import com.netease.uu.utils.ShortcutPermissionUtils;
import com.netease.uu.utils.SignatureVerifier;
import com.netease.uu.utils.TimeUtils;
import com.netease.uu.utils.ToolHelper;
import com.netease.uu.utils.UsageStatsUtils;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.WriteSettingsUtils;
import com.netease.uu.utils.share.ShareUtils;
import com.netease.uu.utils.store.GameStore;
import com.netease.uu.virtual.VirtualApp;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.dialog.GameLauncher;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.vpn.ProxyModel;
import boost.BoostResult;
import com.netease.uu.vpn.UUVpnService;
import com.netease.uu.widget.BoostInfoLayout;
import com.netease.uu.widget.UUSnackbar;
import com.netease.uu.widget.UUToast;
import com.netease.uu.widget.ViewTooltip;
import com.netease.ps.share.platform.SharePlatforms;

import base.kit.app.callback.LoginCallback;
import com.netease.uu.listener.ResponseListener;
import base.kit.app.callback.RouterInfoCallback;
import base.kit.app.callback.SimpleCallback;
import base.kit.app.databinding.ActivityBoostDetailBinding;
import com.netease.ps.framework.utils.LogManager;
import base.kit.app.log.LogcatManager;
import com.netease.uu.boost.MainActivity;
import com.netease.nis.basesdk.Logger;
import base.kit.app.page.VipPage;
import base.kit.app.request.BoostStatusRequest;
import base.app.core.request.MarqueeRequest;
import base.kit.app.request.acc.AccRequest;
import base.kit.app.stats.connection.ConnectionStats;
import base.kit.app.task.DualChannelTester;
import base.kit.app.task.NamedShortcutTask;
import base.kit.app.task.NamedTask;
import base.kit.app.task.RouterInfoTask;
import base.kit.app.task.SpeedTest;
import com.netease.uu.task.SpeedTester;
import core.common.framework.ui.listener.ClickListener;
import base.kit.ui.common.format.IpFormatter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for a single boosted game. While boostDone is true the toolbar is disabled, and back,
 * navigation, stop-boost taps and the shortcut menu item are ignored. startBoost and stopBoost set
 * it, and the prompt and countdown paths clear it again.
 */
@SuppressLint("MissingPermission")
public class BoostDetailActivity extends UUActivity
        implements Toolbar.OnMenuItemClickListener {
    ActivityBoostDetailBinding binding;
    /**
     * Found by id in onCreate; most methods use it without a null check, so the layout must
     * contain R.id.boost_effect.
     */
    private BoostEffectFragment effectFragment;
    private BoostBallFragment ballFragment;
    /**
     * Looked up inside effectFragment's container view, so it depends on effectFragment being
     * attached first.
     */
    private BoostInfoLayout infoLayout;
    /**
     * The auto-launch countdown bar from showAutoLaunchCountdown; onPause, cancelAutoLaunch and
     * dismissSnackbar dismiss it.
     */
    private UUSnackbar snackbar = null;

    /**
     * The shortcut hint tooltip shown once from onResume; tapping the launch-game hint closes it.
     */
    private ViewTooltip.TooltipView tooltipView = null;
    /**
     * The usage-stats permission dialog; showUsageStatsDialog checks it so that it never stacks a
     * second copy, and onUsageDialogShow reads its animation view.
     */
    private UUAlertDialog alertDialog = null;

    /**
     * Replaced by the selected area sub-game in resolveAreaGame, and set to null in onCreate when
     * configuration fails; every later step assumes onCreate's checks passed.
     */
    Game game = null;
    /**
     * Scoring configuration passed to RouteUtils.calcScore for every speed-test result.
     */
    private Config config = null;
    /**
     * Set only at the end of a successful AccRequest, after the signature check and the conflict
     * checks; before that it stays null, which startSpeedTest, applySelectedNode and
     * onBoostSuccess treat as a failure.
     */
    private AccResponse accResponse = null;

    // 选中的加速节点
    private SpeedTest.SpeedTestResult selectedNode = null;

    /**
     * Best result of the strict scoring pass; it is read only for the rear node id and delay in
     * BoostSuccessLog.
     */
    private SpeedTest.SpeedTestResult backupNode = null;

    // 选择的两个节点
    private List<SpeedTest.SpeedTestResult> nodes = new ArrayList<>();

    /**
     * Non-null while a node speed test is under way; onNodeSelectionDone treats null as a failed
     * test and clears it once a node is chosen.
     */
    private SpeedTester speedTester = null;

    /**
     * Timer that flips the dual-channel setting periodically; it is replaced on each scheduling
     * and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Suffix appended to every timeText message; it stays empty unless onBoostStarted finds the
     * node IP displayable.
     */
    private String nodeLabel = "";

    /**
     * Usage size of com.android.vending recorded when the clear-data dialog opens; -1 means no
     * baseline, which keeps onResume from rechecking.
     */
    private long gpDataSize = -1;
    /**
     * Set when the usage-stats dialog is shown, so the next onResume, usually after returning from
     * settings, offers the clear-data dialog.
     */
    private boolean needGooglePlayCheck = false;
    /**
     * The -1 value stops updateTimeRunnable; onBoostStarted copies the route's startTime into it.
     */
    private long connectTime = -1; // 开始连接时间：初次连接时间
    /**
     * Used as the start point of the request-to-success duration in BoostSuccessLog.
     */
    private long requestStartTime = -1; // 加速请求连接时间
    private long boostBeginTime = -1; // 开始加速连接时间
    private long createTime = -1; // 进到页面的时间
    /**
     * True from startBoost until a prompt or countdown clears it, and again while stopBoost runs;
     * setBoostDone keeps the toolbar state and icons in line with it.
     */
    private boolean boostDone = false;
    /**
     * When set, VpnDestroyEvent finishes the activity instead of calling exitBoost; an area switch
     * or a confirmed conflict dialog sets it.
     */
    private boolean finishRequested = false;

    /**
     * With finishRequested, makes VpnDestroyEvent start this activity again from getIntent(),
     * whose local_id may have been rewritten.
     */
    private boolean restartRequested = false;

    /**
     * Package whose launch intent launchGameApp starts; null means the game dialog is offered
     * instead.
     */
    private String launchPackage = null;
    /**
     * URL opened once boosting succeeds; it is cleared after falling back to the web view.
     */
    private String jumpUrl = null;

    /**
     * Channel tester started after success; ProxyRunningEvent stops and restarts it, and onDestroy
     * stops it.
     */
    private DualChannelTester dualChannelTester = null;

    /**
     * Work that must show UI while resumed; tasks added while paused run in onResume.
     */
    private final PendingTaskQueue pendingTasks = new PendingTaskQueue();

    /**
     * Set by the VPN failure handlers so the following VpnDestroyEvent leaves the error dialog on
     * screen instead of calling exitBoost.
     */
    private boolean vpnFailed = false;
    /**
     * Set when an auth dialog reports true; onResume clears it and shows the boost prompt without
     * auto launch.
     */
    private boolean pendingDialogShow = false;

    /**
     * Refreshes the elapsed-time label once per second; for example, with connectTime 65000 ms ago
     * it shows TimeUtils.formatDuration(65000) followed by nodeLabel.
     */
    private final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain while paused; onResume and onBoostSuccess
            // start it again.
            if (!isResumed()) return;
            if (connectTime != -1) {
                binding.boostInfo.timeText.setText(String.format("%s%s", TimeUtils.formatDuration(System.currentTimeMillis() - connectTime), nodeLabel));
                // The chain keeps running only while connectTime is set, so it stays idle until
                // onBoostStarted.
                HandlerUtils.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Loads the marquee banner for the game at the "boost" position and shows, updates or hides it
     * in the binding.
     */
    private final Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy first, so posts from onCreate, onBoostSuccess and
            // onRefreshData collapse into one request.
            HandlerUtils.remove(this);
            addRequest(new MarqueeRequest(game.gid, "boost", new ResponseListener<MarqueeResponse>() {
                @Override
                public boolean onFailure(FailureResponse<MarqueeResponse> failure) {
                    return false;
                }

                @Override
                public void onSuccess(MarqueeResponse response) {
                    // Returns a single marquee or null when none of them passes its display rules.
                    Marquee needDisplay = Marquee.getNeedDisplayMarquee(response.marquees);
                    if (needDisplay != null) {
                        // After the first layout, the text view's measured size is fixed and its
                        // weight dropped to 0, then it is selected; a TextView marquee scrolls
                        // only while selected. The listener removes itself, so this runs once per
                        // marquee.
                        binding.marqueeText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.marqueeText.getLayoutParams();
                                params.width = right - left;
                                params.height = bottom - top;
                                params.weight = 0.0f;
                                binding.marqueeText.removeOnLayoutChangeListener(this);
                                binding.marqueeText.setLayoutParams(params);
                                binding.marqueeText.setSelected(true);
                            }
                        });
                        // Closing logs the event and increments the marquee's stored close count
                        // before hiding it.
                        binding.marqueeClose.setOnClickListener(new ClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new MarqueeLog(needDisplay.id, "boost_detail", "close"));
                                needDisplay.increaseCloseTimesAndSave();
                                binding.marquee.setVisibility(View.GONE);
                            }
                        });
                        // The banner is clickable only when the marquee is active and has a jump
                        // URL; otherwise the listener is cleared so a previous marquee's target
                        // does not linger.
                        if (needDisplay.state && StringUtils.isNotEmpty(needDisplay.jumpUrl)) {
                            binding.marquee.setOnClickListener(new ClickListener() {
                                @Override
                                protected void onViewClick(View v) {
                                    LogManager.getInstance().log(new MarqueeLog(needDisplay.id, "boost_detail", "click"));
                                    Context context = v.getContext();
                                    // 尝试打开Url，如果失败，则显示Webview
                                    if (!JumpUtils.tryOpenUrl(context, needDisplay.jumpUrl)) {
                                        WebViewActivity.openWithTitle(context,
                                                needDisplay.title, needDisplay.jumpUrl, needDisplay.id);
                                    }
                                    needDisplay.increaseViewContentTimesAndSave();
                                    binding.marquee.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            binding.marquee.setOnClickListener(null);
                        }
                        binding.marqueeText.setText(Html.fromHtml(needDisplay.titleHtml));
                        LogManager.getInstance().log(new MarqueeLog(needDisplay.id, "boost_detail", "display"));
                        // Fades the banner in on the next frame; returning false skips that frame
                        // so the first visible one starts at alpha 0.
                        binding.marquee.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                binding.marquee.getViewTreeObserver().removeOnPreDrawListener(this);
                                binding.marquee.setAlpha(0.0f);
                                binding.marquee.animate().alpha(1.0f).start();
                                return false;
                            }
                        });

                        // 如果ID不同说明是不同广告，或者广告当前未显示，则记录一次显示
                        String lastMarqueeId = PackageSettings.getLastMarqueeId();
                        // A new id, or a banner that is still hidden, counts as a fresh display,
                        // updates the stored last id and raises the daily display count.
                        if (!needDisplay.id.equals(lastMarqueeId) || binding.marquee.getVisibility() == View.GONE) {
                            PackageSettings.setLastMarqueeId(needDisplay.id);
                            LogManager.getInstance().log(new MarqueeLog(needDisplay.id, "boost_detail", "display"));
                            needDisplay.increaseDailyDisplayTimesAndSave();
                        }

                        if (binding.marquee.getVisibility() == View.GONE) {
                            binding.marquee.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No eligible marquee: logs the response only when the list was non-empty,
                        // then hides the banner.
                        if (response.marquees.size() > 0) {
                            Logger.getInstance().info("MARQUEE", "加速详情获取跑马灯列表都达不显示条件:" + response);
                        }
                        binding.marquee.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Request errors are only printed, so the banner keeps whatever state it had.
                    error.printStackTrace();
                }
            }));
        }
    };

    /**
     * Cancel handler of the mobile-network warning; declining ends the screen.
     */
    private void finishOnWifiDialog(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Shown when write-settings access is missing; the positive button goes on to
     * openWriteSettings.
     */
    private void showWriteSettingsDialog(@NonNull Context context) {
        new UUAlertDialog(context).setMessage(R.string.request_write_setting_permission_in_setting)
                .setPositiveButton(R.string.go_to_settings, new ClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        openWriteSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Opens this app's write-settings page with request code 100; onActivityResult then calls
     * enableDoubleAssurance, which rechecks the permission. It does nothing where the setting is
     * unsupported.
     */
    private void openWriteSettings() {
        if (SystemUtils.isWriteSettingsSupported()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse(("package:" + getActivity().getPackageName())));
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Callback for UsageStatsUtils.queryUsageTime; it stores the baseline that onClearDataResult
     * compares against.
     */
    private void setGpDataSize(long size) {
        gpDataSize = size;
    }

    /**
     * Every 5000 ms, pings the game's proxy node on port 9999 and pushes the latency and loss into
     * infoLayout and effectFragment. It returns without rescheduling when paused, when
     * showBoostEffect is set or when no proxy model exists; onResume or onBoostSuccess starts it
     * again.
     */
    private final Runnable latencyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isResumed()) return;
            if (game.showBoostEffect) return;
            try {
                ProxyModel proxyModel = ProxyManage.getProxyModel(game.localId);
                if (proxyModel == null) return;
                String ip = proxyModel.acc.ip;
                new SpeedTester()
                        .addTarget(new SpeedTest.PingTarget(InetAddress.getByName(ip), 9999))
                        .setListener(new SpeedTest.SpeedTestListener() {
                            @Override
                            public void onProgress(int i) {
                            }

                            @Override
                            public void onResult(List<SpeedTest.SpeedTestResult> resultList) {
                                // Empty results are ignored; view updates go through
                                // HandlerUtils.post rather than running inside the listener
                                // callback.
                                if (!resultList.isEmpty())
                                    HandlerUtils.post(() -> updateRoute(resultList));
                            }

                            private void updateRoute(List<SpeedTest.SpeedTestResult> resultList) {
                                BoostResult routeModel = ProxyManage.getRouteModel(game.localId);
                                // The route and both fragments must still exist, because a result
                                // can arrive after the boost was stopped.
                                if (routeModel != null && resultList.get(0) != null) {
                                    if (ballFragment != null && ballFragment.getBallView() != null) {
                                        // Loss arrives as a fraction and is stored as a truncated
                                        // percentage: 0.029f becomes 2.
                                        routeModel.lossRate = (int) (resultList.get(0).lossRate * 100.0f);
                                        routeModel.ping = resultList.get(0).ping;
                                        routeModel.networkType = NetworkTypeUtils.getNetworkType(getActivity());
                                        infoLayout.updateBoostedUI(routeModel);
                                        effectFragment.updateLatency(resultList.get(0));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                            }
                        }).start();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                CrashReporter.report(e);
            }
            // Stops the 5-second chain once the activity is finishing.
            if (!BoostDetailActivity.this.isFinishing()) {
                HandlerUtils.postDelayed(this, 5000L);
            }
        }
    };

    /**
     * Registered in onCreate only after the game checks pass, and unregistered in onDestroy.
     */
    private final Object eventSubscriber = new EventSubscriber();

    /** Public, as EventBus calls its methods by reflection. */
    public class EventSubscriber {
        private void showLoginSessionError() {
            ErrorCode errorCode = ErrorCodeManager.MAINLINK_LOGIN_SESSION_ERROR;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialog(errorCode, dialog -> stopBoost());
        }

        /**
         * The positive button starts a login; success restarts the whole boost and cancelling the
         * login stops it.
         */
        private void showLoginNeedAccount() {
            ErrorCode errorCode = ErrorCodeManager.MAINLINK_LOGIN_NEED_ACCOUNT;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialogWithAction(errorCode, R.string.login_again, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    UserManager.getInstance().login(BoostDetailActivity.this.getActivity(), new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo info) {
                            BoostDetailActivity.this.startBoost();
                        }

                        @Override
                        public void onCancel() {
                            BoostDetailActivity.this.stopBoost();
                        }
                    });
                }
            }, dialog -> stopBoost());
        }

        /**
         * Keep waiting restarts the whole boost from startBoost, not only the main link.
         */
        private void showReconnectFailed() {
            ErrorCode errorCode = ErrorCodeManager.MAINLINK_RECONNECT_FAILED;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialogWithAction(errorCode, R.string.keep_waiting, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    Logger.getInstance().info("BOOST", "重连mainlink");
                    BoostDetailActivity.this.startBoost();
                }
            }, dialog -> stopBoost());
        }

        private void showServerOverload() {
            ErrorCode errorCode = ErrorCodeManager.SERVER_OVERLOAD;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialog(errorCode, dialog -> stopBoost());
        }

        /**
         * Opening the VIP page also stops the current boost.
         */
        private void showLoginNeedVip() {
            ErrorCode errorCode = ErrorCodeManager.MAINLINK_LOGIN_NEED_VIP;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialogWithAction(errorCode, R.string.join_now, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    VipPage.open(v.getContext(), null);
                    BoostDetailActivity.this.stopBoost();
                }
            }, dialog -> stopBoost());
        }

        /**
         * Reacts only when the stopped local ids include this game; it clears the parent's boosted
         * flag, tears the screen down and refreshes the notification.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAccStopEvent(AccStopEvent event) {
            if (!isFinishing() && event.localIds.contains(game.localId)) {
                setParentMergeBoosted(false);
                exitBoost();
                ProxyNotifier.refresh(getApplicationContext());
            }
        }

        /**
         * Success moves on to onBoostSuccess unless RUN_DIVIDER_FAILED is force-enabled; otherwise
         * a retry dialog restarts from startBoost.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDividerRunningResult(DividerRunningEvent event) {
            if (isFinishing()) {
                return;
            }
            if (event.success && !ErrorCodeManager.RUN_DIVIDER_FAILED.getForceEnabled()) {
                onBoostSuccess();
            } else {
                ErrorCode errorCode = ErrorCodeManager.RUN_DIVIDER_FAILED;
                LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                showErrorDialogWithAction(errorCode, R.string.keep_waiting, new ClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        BoostDetailActivity.this.startBoost();
                    }
                }, dialog -> stopBoost());
            }
        }

        /**
         * Decides what follows a main-link attempt. A reconnect success is ignored and a first
         * success starts the VPN. Code 9 retries the same node, and a first failure on nodes[0]
         * with a second node available switches to nodes[1]. Any other failure maps codes 6, 5, 4
         * and 2 to their dialogs. Example: nodes [A, B] and A fails with code 3, so B is applied;
         * then B fails with code 5, giving the login dialog.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMainLinkRunningResult(MainLinkRunningEvent event) {
            if (isFinishing()) {
                return;
            }
            if (event.success && selectedNode != null) {
                if (event.reconnected) {
                    return;
                }
                ErrorCode errorCode = ErrorCodeManager.BOOST_RULE_IS_NULL;
                // A force-enabled BOOST_RULE_IS_NULL makes an otherwise successful link fail with
                // its dialog.
                if (errorCode.getForceEnabled()) {
                    LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                    showErrorDialog(errorCode, dialog -> stopBoost());
                    return;
                }
                ensureVpnStarted();
            } else if (selectedNode != null) {
                Integer code = event.errorCode;
                if (code != null && code == 9) {
                    Logger.getInstance().warn("BOOST", "sproxy重启，尝试重连");
                    applySelectedNode();
                } else if (nodes.indexOf(selectedNode) == 0 && nodes.size() > 1) {
                    Logger.getInstance().warn("BOOST", "连接加速节点第一次失败");
                    selectedNode = nodes.get(1);
                    applySelectedNode();
                } else {
                    Logger.getInstance().warn("BOOST", "连接加速节点第二次失败");
                    if (code != null && code == 6) {
                        showLoginNeedVip();
                    } else if (code != null && code == 5) {
                        showLoginNeedAccount();
                    } else if (code != null && code == 4) {
                        showLoginSessionError();
                    } else if (code != null && code == 2) {
                        showServerOverload();
                    } else {
                        showReconnectFailed();
                    }
                }
            } else {
                showReconnectFailed();
            }
        }

        /**
         * The dialog appears first, then vpnFailed keeps the following VpnDestroyEvent from
         * closing the screen under it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMiui9VpnFailedResult(Miui9VpnFailedEvent event) {
            if (isFinishing()) {
                return;
            }
            ErrorCode errorCode = ErrorCodeManager.MIUI9_TEST_VERSION;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialog(errorCode, dialog -> stopBoost());
            vpnFailed = true;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onOCRStopEvent(OcrStopEvent event) {
            ToolHelper.instance.onOcrStop(event);
        }

        /**
         * A revoked permission shows the dialog now if resumed, or queues it by name until
         * onResume.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPackageUsageStatsPermissionChanged(PackageUsageStatsPermissionEvent event) {
            if (isFinishing()) {
                return;
            }
            Logger.getInstance().info("BOOST", "使用情况授权变为" + (event.revoked ? "未授权" : "已授权"));
            if (event.revoked) {
                if (isResumed()) {
                    showUsageStatsDialog();
                } else {
                    pendingTasks.add(new NamedTask("usage_stats_permission_alert") {
                        @Override
                        public void run() {
                            BoostDetailActivity.this.showUsageStatsDialog();
                        }
                    });
                }
            }
        }

        /**
         * Runs on an EventBus background thread, so it only starts or stops the channel tester and
         * touches no views directly.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onProxyRunningEvent(ProxyRunningEvent event) {
            if (isFinishing()) {
                return;
            }
            if (dualChannelTester != null) {
                if (event.running) {
                    DebugLogger.log("ProxyRunningEvent true");
                    // Avoids starting a second run while one is already active.
                    if (!dualChannelTester.isRunning()) {
                        startDualChannelSpeedTest();
                    }
                } else {
                    DebugLogger.log("ProxyRunningEvent false");
                    dualChannelTester.stop();
                }
            }
        }

        /**
         * With finishRequested the screen closes and, when a restart was also requested, the same
         * intent is posted again, so an area switch reopens with its rewritten local_id. Without
         * it, the screen closes through exitBoost unless a VPN failure dialog is showing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVpnDestroyEvent(VpnDestroyEvent event) {
            if (isFinishing()) {
                return;
            }
            if (finishRequested) {
                finish();
                if (restartRequested) {
                    Logger.getInstance().info("BOOST", "重启加速");
                    HandlerUtils.post(() -> startActivity(getIntent()));
                    restartRequested = false;
                }
            } else if (!vpnFailed) {
                exitBoost();
            }
            ProxyNotifier.refresh(getApplicationContext());
        }

        /**
         * Only failures act here; a successful establish is reported elsewhere. Retry restarts the
         * whole boost.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVpnEstablishResult(VpnEstablishEvent event) {
            if (isFinishing()) {
                return;
            }
            if (!event.success) {
                ErrorCode errorCode = ErrorCodeManager.VPN_ESTABLISH_FAILED;
                LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                showErrorDialogWithAction(errorCode, R.string.keep_waiting, new ClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        BoostDetailActivity.this.startBoost();
                    }
                }, dialog -> stopBoost());
                vpnFailed = true;
            }
        }
    }

    /**
     * Disables the toolbar while done is true and swaps the share and shortcut icons to their
     * pressed variants, then tells the effect fragment.
     */
    final void setBoostDone(boolean done) {
        boostDone = done;
        ToolbarUtils.setEnabled(binding.toolbar, !done);
        MenuItem shareItem = binding.toolbar.getMenu().findItem(R.id.share);
        if (shareItem != null) {
            shareItem.setIcon(done ? R.drawable.ic_share_pressed : R.drawable.ic_share);
        }
        MenuItem shortcutItem = binding.toolbar.getMenu().findItem(R.id.shortcut);
        if (shortcutItem != null) {
            shortcutItem.setIcon(done ? R.drawable.ic_add_to_desktop_pressed : R.drawable.ic_add_to_desktop);
        }
        effectFragment.setBoostingState(done);
    }

    /**
     * Display listener of the clear-data dialog; it only logs.
     */
    private void onCleanDataDialogShow(DialogInterface dialogInterface) {
        Logger.getInstance().info("BOOST", "显示清除数据对话框");
        LogManager.getInstance().log(new CleanGPDataDialogDisplayLog(game.gid));
    }

    /**
     * Mirrors the boost state onto the merge parent, if any, in both the repository and GameStore,
     * so parent listings match; it does nothing without a game or parent.
     */
    private void setParentMergeBoosted(boolean isRunning) {
        if (game == null) return;
        Game parent = game.getParentMergeGame();
        if (parent != null) {
            parent.isBoosted = isRunning;
            GameRepository.getInstance().updateBoosted(parent.localId);
            GameStore.save(parent);
        }
    }

    /**
     * Shows at most one blocker per call, the first whose check passes in the else-if order, and
     * returns true only when auto boost is on and nothing was shown. The result sits in a
     * one-element array so the lambda given to ToolHelper can write to it.
     */
    private boolean checkBoostBlockers() {
        final boolean[] success = {PackageSettings.isAutoBoost()};
        // The shortcut auth prompt is capped at two showings: count 0 shows and stores 1, count 1
        // shows and stores 2, and count 2 skips it.
        int shortCutPromptCount = PackageSettings.getShortcutPromptCount();

        if (showUsageStatsDialog()) {
            success[0] = false;
        } else if (showClearGooglePlayDataDialog()) {
            success[0] = false;
        } else if (MiuiUtils.isMiui() && AuthDialog.isNeeded(1)) {
            showAuthDialog(1);
            success[0] = false;
        } else if (PermissionUtils.isCheckRequired() && AuthDialog.isNeeded(0)) {
            showAuthDialog(0);
            success[0] = false;
        } else if (ShortcutPermissionUtils.isSupported() && AuthDialog.isNeeded(2) && shortCutPromptCount < 2) {
            PackageSettings.setShortcutPromptCount(shortCutPromptCount + 1);
            showAuthDialog(2);
            success[0] = false;
        } else if (AutoLaunchUtils.isSupported() && AuthDialog.isNeeded(3)) {
            showAuthDialog(3);
            success[0] = false;
        } else if (BackgroundUtils.isSupported() && AuthDialog.isNeeded(4)) {
            showAuthDialog(4);
            success[0] = false;
        } else if (LockScreenUtils.isSupported() && AuthDialog.isNeeded(5)) {
            showAuthDialog(5);
            success[0] = false;
        } else if (BgPermissionUtils.isSupported() && AuthDialog.isNeeded(6)) {
            showAuthDialog(6);
            success[0] = false;
        } else if (CompatUtils.isSupported() && AuthDialog.isNeeded(7)) {
            showAuthDialog(7);
            success[0] = false;
        } else if (BackgroundUtils.isSupported() && AuthDialog.isNeeded(4)) {
            showAuthDialog(4);
            success[0] = false;
        } else if (LockScreenUtils.isSupported() && AuthDialog.isNeeded(5)) {
            showAuthDialog(5);
            success[0] = false;
        } else if (BgPermissionUtils.isSupported() && AuthDialog.isNeeded(6)) {
            showAuthDialog(6);
            success[0] = false;
        } else if (showShortcutPrompt(success[0])) {
            success[0] = false;
        } else if (BoostUtils.needsPermission(getActivity(), game != null ? game.localId : null, accResponse)) {
            success[0] = false;
        } else if (showPrivateDnsDialog()) {
            success[0] = false;
        }

        // Attached whichever branch ran; its callback cancels the pending auto launch through
        // cancelAutoLaunch.
        ToolHelper.instance.attach(binding.content, game, BoostDetailActivity.this, () -> cancelAutoLaunch(success));

        return success[0];
    }

    private void resetBoostDone() {
        setBoostDone(false);
    }

    /**
     * Removes both repeating runnables before finishing, so neither reposts against a finished
     * screen.
     */
    private void exitBoost() {
        HandlerUtils.remove(updateTimeRunnable);
        HandlerUtils.remove(latencyRunnable);
        effectFragment.getEffectView().setVisibility(View.INVISIBLE);
        finish();
    }

    /**
     * The dialog's result decides timing: true defers the boost prompt to the next onResume, false
     * shows it now.
     */
    private void showAuthDialog(int style) {
        new AuthDialog(getActivity(), style)
                .setOnResult(b -> onRestartPrompt(b))
                .display();
    }

    /**
     * Used as the cancel listener of the shortcut prompt; with auto boost on, cancelling still
     * starts the countdown and then clears boostDone.
     */
    private void onShortcutDialogConfirm(boolean authDone, DialogInterface dialogInterface) {
        if (authDone) {
            showAutoLaunchCountdown(true, this::resetBoostDone);
        }
    }

    /**
     * Non-cancelable dialog with no positive button; only the listener passed in reacts to
     * cancellation.
     */
    private void showErrorDialog(ErrorCode errorCode, @Nullable DialogInterface.OnCancelListener listener) {
        showBoostDialog(errorCode.getDesc(), errorCode, false, 0, null, listener);
    }

    private void showErrorDialogWithAction(ErrorCode errorCode, int buttonTextRes, ClickListener listener,
                                           @Nullable DialogInterface.OnCancelListener onCancelListener) {
        showBoostDialog(errorCode.getDesc(), errorCode, false, buttonTextRes, listener, onCancelListener);
    }

    /**
     * Cancelable and without an error code, so it has no feedback button and no error-code
     * logging.
     */
    private void showErrorMessageDialog(String message, int buttonTextRes, ClickListener listener, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        showBoostDialog(message, null, true, buttonTextRes, listener, onCancelListener);
    }

    /**
     * All boost dialogs come through here. The positive button appears only with a listener, and
     * an error code adds the feedback button plus display, retry, cancel and feedback logging.
     */
    private void showBoostDialog(String message, @Nullable ErrorCode errorCode, boolean cancelable, int buttonText,
                                 ClickListener listener, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        UUAlertDialog dialog = new UUAlertDialog(getActivity());
        dialog.setTitle(message, true);
        if (listener != null) {
            dialog.setPositiveButton(buttonText, listener);
        }
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        if (errorCode != null) {
            dialog.setErrorCode(errorCode);
            dialog.setFeedbackButton(R.string.feedback, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    sendFeedback(errorCode);
                }
            });
            // When game is null, as after a configuration failure in onCreate, the raw local_id
            // extra is logged instead, and the string "null" when that is missing too.
            String gid = game != null ? game.gid : getIntent().getStringExtra("local_id");
            if (gid == null) gid = "null";
            String finalGid = gid;
            dialog.setRetryAction(() ->
                    LogManager.getInstance().log(new ErrorCodeDialogRetryClickLog(errorCode, finalGid)));
            dialog.setCancelAction(() ->
                    LogManager.getInstance().log(new ErrorCodeDialogCancelClickLog(errorCode, finalGid)));
            dialog.setFeedbackAction(() ->
                    LogManager.getInstance().log(new ErrorCodeDialogFeedbackClickLog(errorCode, finalGid)));
            dialog.setOnDisplayListener(dialogInterface ->
                    LogManager.getInstance().log(new ErrorCodeDialogDisplayLog(finalGid, errorCode)));
        }
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Cancel handler of the always-on VPN dialog; it ends the screen.
     */
    private void finishOnVpnDialog(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Legacy-style check only. It shows the dialog and returns true when the response enables
     * blocking DoT and at least one host or route domain is non-empty; any other case returns
     * false so checkBoostBlockers moves on.
     */
    private boolean showPrivateDnsDialog() {
        if (!BoostAuthName.PRIVATE_DNS.useLegacyBoostAuthStyle()) {
            return false;
        }
        if (accResponse != null && PrivateDnsUtils.isBlockDoTEnabled(accResponse.blockDoT)) {
            boolean hasRule = false;
            if (accResponse.hosts != null && !accResponse.hosts.isEmpty()) {
                for (Host host : accResponse.hosts) {
                    if (!TextUtils.isEmpty(host.domain)) {
                        hasRule = true;
                        break;
                    }
                }
            }

            if (accResponse.routeDomains != null && !accResponse.routeDomains.isEmpty()) {
                for (RouteDomain routeDomain : accResponse.routeDomains) {
                    if (!TextUtils.isEmpty(routeDomain.domain)) {
                        hasRule = true;
                    }
                }
            }

            if (hasRule) {
                final UUAlertDialog dialog = new UUAlertDialog(this);
                dialog.setMessage(R.string.private_dns_boot_failure_msg);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton(R.string.cancel, new ClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        Logger.getInstance().info("BOOST", "取消-提示关闭私人DNS对话框");
                        dialog.dismiss();
                    }
                })
                        .setPositiveButton(R.string.go_to_settings, PrivateDnsUtils.getOpenSettingsListener());
                dialog.show();

                Logger.getInstance().info("BOOST", "显示-提示关闭私人DNS对话框");
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only after showing the dialog. That needs the legacy style, a response with
     * vendingBackgroundBoost, support on the device and com.android.vending installed. Either
     * button saves the don't-ask-again choice when the checkbox is ticked.
     */
    private boolean showUsageStatsDialog() {
        if (!BoostAuthName.ACCURATE_BOOST.useLegacyBoostAuthStyle()) {
            return false;
        }
        if (accResponse == null || !accResponse.vendingBackgroundBoost) {
            return false;
        }

        if (!UsageStatsUtils.isSupported()) {
            Logger.getInstance().info("BOOST", "不满足显示使用情况授权对话框条件");
            return false;
        }

        if (AppInfoManager.getInstance().getAppInfo("com.android.vending", true) == null) {
            return false;
        }

        // An already visible dialog returns false, so checkBoostBlockers goes on to the next check
        // instead of stacking another.
        if (alertDialog != null && alertDialog.isShowing()) return false;

        alertDialog = new UUAlertDialog(getActivity());
        alertDialog.setContentView(R.layout.dialog_package_usage_stats_permission);
        alertDialog.setCheckboxText(R.string.acc_user_guide_ignore);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveButton(R.string.go_setting, new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                if (alertDialog.isCheckboxChecked()) {
                    Logger.getInstance().warn("BOOST", "使用情况授权对话框选中不再提示");
                    PackageSettings.setPackageUsageNoMorePrompt();
                }
                LogManager.getInstance().log(new PackageUsageStatsPermissionAgreeClickLog(game.gid));
                LogManager.record(AuthorityLogFactory.newLog(1, "gp_bg_boost"));
                UsageStatsUtils.openUsagePermission(view.getContext());
                Logger.getInstance().info("BOOST", "打开使用情况授权界面");
            }
        });
        alertDialog.setNegativeButton(R.string.later, new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                if (alertDialog.isCheckboxChecked()) {
                    Logger.getInstance().warn("BOOST", "使用情况授权对话框选中不再提示");
                    PackageSettings.setPackageUsageNoMorePrompt();
                }
                LogManager.getInstance().log(new PackageUsageStatsPermissionCancelClickLog(game.gid));
                LogManager.record(AuthorityLogFactory.newLog(2, "gp_bg_boost"));
                Logger.getInstance().warn("BOOST", "使用情况授权对话框点击跳过");
            }
        });
        alertDialog.setOnDisplayListener(this::onUsageDialogShow);
        alertDialog.show();
        // Makes the next onResume offer the clear-data dialog.
        needGooglePlayCheck = true;
        return true;
    }

    private void finishOnStartFailed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Starts the stability ping on this game's dual-channel proxy when the game, device and
     * settings allow it and dual channel is off. The limit is 1 when single channel is preferred,
     * otherwise 2: a stored count of 1 skips the test in the first case and runs it in the second.
     */
    private void startDualChannelSpeedTest() {
        int limit = PackageSettings.isSingleChannelPreferred() ? 1 : 2;

        Logger.getInstance().info("BOOST", "双通道测速开始进行条件判断");
        if (game != null && game.dualChannel && SystemUtils.isWriteSettingsSupported() &&
                PackageSettings.getDualChannelCount() < limit &&
                !PackageSettings.isDualChannelOn()) {
            Logger.getInstance().info("BOOST", "双通道测速开始获取BoostProxy");
            ProxyModel model = null;
            // The inner break only leaves the inner loop, so the last proxy model carrying this
            // game's route is the one kept.
            for (ProxyModel proxyModel : ProxyManage.getBoostProxyListCopy()) {
                for (BoostResult routeModel : proxyModel.getBoostResults()) {
                    if (game.localId.equals(routeModel.localId)) {
                        Logger.getInstance().info("BOOST", "双通道测速获取到了BoostProxy");
                        model = proxyModel;
                        break;
                    }
                }
            }
            if (model != null && model.dualChannel) {
                Logger.getInstance().info("BOOST", "双通道测速条件符合，开始测速");
                try {
                    SetupResponse setupResponse = PackageSettings.getSetupResponse();

                    // Defaults when no setup response is stored: loss 0.3, deviation 10, interval
                    // 1000 ms.
                    float lossLimit = setupResponse == null ? 0.3f :
                            setupResponse.dualChannelUnstableConf.loss;
                    int deviationLimit = setupResponse == null ? 10 :
                            setupResponse.dualChannelUnstableConf.deviation;
                    int intervalMs = setupResponse == null ? 1000 :
                            setupResponse.dualChannelUnstableConf.interval;
                    InetAddress ip = InetAddress.getByName(model.acc.ip);

                    dualChannelTester = new DualChannelTester();

                    // A result means the tester found the channel unstable. It is always logged as
                    // a tip display, but the dialog is shown only in the legacy style, at once if
                    // resumed and otherwise from pendingTasks.
                    DualChannelTester.Listener listener = new DualChannelTester.Listener() {
                        @Override
                        public void onResult(SpeedTest.SpeedTestResult result) {
                            Logger.getInstance().info("BOOST", "双通道测速 lossRate:"
                                    + result.lossRate + ",deviation:" + result.deviation
                                    + ",ping:" + result.ping);
                            LogManager.getInstance().log(new BoostDetailDoubleAssuranceTipsDialogDisplayLog(game.gid));

                            if (!BoostAuthName.DOUBLE_ASSURANCE.useLegacyBoostAuthStyle()) {
                                return;
                            }

                            Logger.getInstance().info("BOOST", "加速详情双通道启用提示框");
                            final NamedTask task = new NamedTask("dual_tunnel_speed_test") {
                                @Override
                                public void run() {
                                    // The task may run later from pendingTasks, so it rechecks
                                    // that the screen still exists.
                                    if (BoostDetailActivity.this.getActivity() == null || BoostDetailActivity.this.isFinishing()) return;
                                    new TopImageDialog(BoostDetailActivity.this.getActivity())
                                            .setImage(R.drawable.img_dialog_double_assurance)
                                            .setTitleRes(R.string.suggest_enable_double_assurance)
                                            .setMessage(R.string.enabled_success_hint)
                                            .setNegativeButton(R.string.cancel, new ClickListener() {
                                                @Override
                                                protected void onViewClick(View v) {
                                                    Logger.getInstance().info("BOOST", "加速详情双通道启用提示框取消");
                                                    LogManager.getInstance().log(new ClickCancelDoubleAssuranceInBoostDetailLog());
                                                }
                                            })
                                            .setPositiveButton(R.string.enable_now, new ClickListener() {
                                                @Override
                                                protected void onViewClick(View v) {
                                                    enableDoubleAssurance(v.getContext());
                                                }
                                            })
                                            .setDialogCancelable(false)
                                            .show();
                                    // Recorded after show(), so a dialog that appears counts as
                                    // shown even if the user never answers.
                                    PackageSettings.markDualAssuranceTipShown();
                                }
                            };

                            if (isResumed()) {
                                task.run();
                            } else {
                                pendingTasks.add(task);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            Logger.getInstance().error("BOOST", "双通道测速失败");
                        }
                    };

                    // Up to 10 pings with a 3000 ms timeout each, judged against the loss and
                    // deviation limits above.
                    dualChannelTester
                            .setMaxPings(10)
                            .setTimeoutMs(3000)
                            .setIntervalMs(intervalMs)
                            .setDeviationLimit(deviationLimit)
                            .setLossLimit(lossLimit)
                            .setTarget(new SpeedTest.PingTarget(ip, 9999))
                            .setListener(listener)
                            .start();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Convenience entry with no subgame flag and no jump URL.
     */
    public static void launchBoost(Context context, Game game, String launchPackage, boolean isForefront) {
        launchBoostWithOptions(context, game, launchPackage, isForefront, false, null);
    }

    private void finishOnNotInstalled(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Entry point for boosting. A uZone-only game that is not virtual is refused with a toast. A
     * merge game uses its selected area game, or opens a picker and re-enters here after
     * selection. A game already routed skips GameLauncher and the conflict check.
     */
    public static void launchBoostWithOptions(Context context, Game game, String launchPackage, boolean isForefront, boolean isSubgameBoosted, String jumpUrl) {
        Logger.getInstance().info("BOOST", "启动游戏加速: " + game.name);
        if (!game.isVirtualGame() && game.uZoneBoostOnly()) {
            UUToast.display(R.string.boost_u_zone_only_tips);
            return;
        }
        Game areaGame;
        if (game.isMergeGame()) {
            areaGame = game.getSelectedAreaGameOfMergeGame();
            if (areaGame == null) {
                MergeGameDialog.show(context, new MergeGameDialog.GameSelectListener(game) {
                    @Override
                    public void onSelected(Game g) {
                        launchBoostWithOptions(context, game, launchPackage, isForefront, isSubgameBoosted, jumpUrl);
                    }
                }, 1);
                return;
            }
        } else {
            areaGame = game;
        }

        // No route yet, so GameLauncher runs first and the detail screen opens only when
        // ConflictChecker does not block the game.
        if (ProxyManage.getRouteModel(areaGame.localId) == null) {
            Game finalGame = areaGame;
            GameLauncher.launch(context, areaGame, isSubgameBoosted, isForefront, jumpUrl, () -> {
                if (!ConflictChecker.check(context, finalGame, "BOOST").isBlocked()) {
                    launchBoostDetail(context, finalGame, launchPackage, jumpUrl);
                }
            });
        } else {
            launchBoostDetail(context, areaGame, launchPackage, jumpUrl);
        }
    }

    /** The names that the home screen and the game lists start a boost by. */
    public static void start(Context context, Game game, String launchPackage, boolean isForefront,
                             boolean isSubgameBoosted, String jumpUrl) {
        // Passes every argument straight to launchBoostWithOptions.
        launchBoostWithOptions(context, game, launchPackage, isForefront, isSubgameBoosted, jumpUrl);
    }

    public static void launch(Context context, Game game, boolean isForeground) {
        launchBoostSimple(context, game, isForeground);
    }

    public static void startFromShortcut(Context context, Game game, boolean isForeground) {
        launchBoostSimple(context, game, isForeground);
    }

    /**
     * launch and startFromShortcut both end here, with no launch package, no subgame flag and no
     * jump URL.
     */
    public static void launchBoostSimple(Context context, Game game, boolean isForeground) {
        launchBoost(context, game, null, isForeground);
    }

    /**
     * Posted from onCreate, so content has been measured by the time its height is read.
     */
    private void updateEffectHeight() {
        effectFragment.setHeight(binding.content.getHeight());
    }

    /**
     * Brings the game's launch intent to the front when a launch package is known; a package
     * without a launch intent does nothing. With no package, the game dialog appears only when
     * requested.
     */
    private void launchGameApp(boolean showGameDialog) {
        if (launchPackage != null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(launchPackage);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                IntentUtils.startActivitySafely(getActivity(), intent);
            }
        } else if (showGameDialog) {
            GameDialogs.showGameDialog(getActivity(), game);
        }
    }

    /**
     * A running VPN service skips straight to success; otherwise the service is started and
     * success follows later.
     */
    private void ensureVpnStarted() {
        if (UUVpnService.isRunning()) {
            Logger.getInstance().info("BOOST", "VpnService已开启");
            onBoostSuccess();
        } else {
            startVpnService();
        }
    }

    /**
     * Observer of the live game record: a non-null game gets the notice back icon.
     */
    private void updateNavigationIcon(Game game) {
        binding.toolbar.setNavigationIcon(game != null ? R.drawable.ic_back_notice : R.drawable.ic_back);
    }

    /**
     * Finishes the start-up once the link and VPN are up. It copies the node's ping and loss onto
     * the route, starts the UI loops, logs success, opens jumpUrl or the blocker and prompt chain,
     * then starts the dual-channel work and router lookup. Missing node, response or route ends
     * the screen with a reboot toast.
     */
    private void onBoostSuccess() {
        setParentMergeBoosted(true);
        BoostResult routeModel = ProxyManage.getRouteModel(game.localId);
        if (selectedNode == null || accResponse == null || routeModel == null) {
            finish();
            UUToast.display(R.string.boost_error_reboot);
            return;
        }

        // For example, a lossRate of 0.05f is stored as 5.
        routeModel.lossRate = (int) (selectedNode.lossRate * 100.0f);
        routeModel.ping = selectedNode.ping;
        routeModel.networkType = NetworkTypeUtils.getNetworkType(getActivity());
        onBoostStarted(routeModel);
        HandlerUtils.post(marqueeRunnable);
        // When paused, the effect and the two loops wait for onResume, which restarts the loops
        // because a route now exists.
        if (isResumed()) {
            effectFragment.startEffect();
            latencyRunnable.run();
            updateTimeRunnable.run();
        }

        String rearName = null;
        int rearDelay = 0;
        // Rear data comes only from the strict pass's best node; without it the log gets null and
        // 0.
        if (backupNode != null && backupNode.node.acc != null) {
            rearName = backupNode.node.acc.id;
            rearDelay = backupNode.node.acc.rearDelay;
        }

        if (selectedNode.node.acc != null) {
            LogManager.getInstance().log(new BoostSuccessLog(game.gid, selectedNode.node.acc.id, rearName, rearDelay, routeModel.ping,
                    routeModel.lossRate, (System.currentTimeMillis() - requestStartTime), ProxyManage.sUseDivider2));
        }

        if (!DeviceUtils.isUsageStatsUnnecessary() && accResponse.vendingBackgroundBoost) {
            if (UsageStatsUtils.hasUsageStatsPermission(getActivity())) {
                LogManager.getInstance().log(new PackageUsageStatsPermissionYesLog(game.gid));
                Logger.getInstance().info("BOOST", "加速成功，本加速需要检查后台应用，已授权使用情况");
            } else {
                LogManager.getInstance().log(new PackageUsageStatsPermissionNoLog(game.gid));
                Logger.getInstance().info("BOOST", "加速成功，本加速需要检查后台应用，未授权使用情况");
            }
        }

        if (!DeviceUtils.isUsageStatsUnnecessary() && accResponse.vendingBackgroundBoost) {
            if (UsageStatsUtils.hasUsageStatsPermission(getActivity())) {
                LogManager.getInstance().log(new PackageUsageStatsPermissionYesLog(game.gid));
            } else {
                LogManager.getInstance().log(new PackageUsageStatsPermissionNoLog(game.gid));
            }
        }

        // tryOpenUrl runs inside the condition, so a URL it handles still falls through to the
        // blocker checks; only a URL it cannot handle opens the web view, clears jumpUrl and skips
        // the prompts.
        if (StringUtils.isNotEmpty(jumpUrl) && !JumpUtils.tryOpenUrl(getActivity(), jumpUrl)) {
            WebViewActivity.openUrl(getActivity(), "", jumpUrl);
            jumpUrl = null;
            setBoostDone(false);
        } else if (checkBoostBlockers()) {
            showBoostPrompt(true);
        } else {
            setBoostDone(false);
        }

        ProxyModel proxyModel = ProxyManage.getProxyModel(game.localId);
        if (proxyModel != null) {
            Logger.getInstance().info("BOOST", "已连上加速节点 " + proxyModel.acc.ip + ":" + proxyModel.acc.port);
            Logger.getInstance().info("BOOST", "多IP出口为: " + new IpFormatter().format(proxyModel.acc.operatorIps));
            Logger.getInstance().info("BOOST", "加速总耗时: " + (System.currentTimeMillis() - boostBeginTime) + "毫秒");
        }

        ProxyNotifier.refresh(getApplicationContext());
        ConnectionStats.report();

        if (proxyModel != null && proxyModel.dualChannel && game.dualChannel && PackageSettings.isDualChannelOn()) {
            Logger.getInstance().info("BOOST", "本次加速启用双通道");
        } else {
            Logger.getInstance().info("BOOST", "本次加速不启用双通道");
        }

        // Runs the stability test, then resets the toggle timer, which starts only when an
        // interval is configured.
        startDualChannelSpeedTest();
        scheduleDualChannelToggle();

        if (NetworkUtils.isWifiConnected(this)) {
            fetchRouterInfo();
        }

        // Login-URL interception follows the response for every later game login screen.
        GameLoginAssistantActivity.setInterceptGameLoginUrl(accResponse != null && accResponse.interceptGameLoginUrl);

        BoostUtils.recordSuccess(game, accResponse);

        VirtualApiUtilsKt.getVirtualManager().setClipboardUrlRegExp(game.localId, accResponse.clipBoardUrlRegExp);
    }

    /**
     * Refreshes the marquee along with the other data.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        HandlerUtils.post(marqueeRunnable);
    }

    @Override
    public void onNetworkStateChange(NetworkStateEvent event) {
        effectFragment.onNetworkChanged();
    }

    /**
     * Each finger-up anywhere on the screen reaches effectFragment before normal dispatch, which
     * still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && effectFragment != null) {
            effectFragment.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ToolHelper gets the first chance at every result. Code 123 is the VPN consent, 130 the
     * bottom retry dialog and 100 the write-settings page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ToolHelper.instance.handleActivityResult(this, requestCode, resultCode, data, game)) {
            return;
        }

        Logger.getInstance().info("BOOST", "加速详情：检查回调");
        if (requestCode == 123) {
            // Consent refused: if another app holds the always-on VPN and VPN settings can open, a
            // dialog links there; otherwise the bottom dialog offers retry through request 130.
            if (resultCode == RESULT_CANCELED) {
                LogManager.record(AuthorityLogFactory.newLog(5, "vpn"));
                String alwaysOnApp = null;
                String alwaysOnPackage = null;
                try {
                    // Reading this secure setting can throw SecurityException, which leaves the
                    // package null and leads to the generic dialog.
                    alwaysOnPackage = Settings.Secure.getString(getContentResolver(), "always_on_vpn_app");
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                if (StringUtils.isNotEmpty(alwaysOnPackage)) {
                    AppInfo info = AppInfoManager.getInstance().getAppInfo(alwaysOnPackage, false);
                    if (info != null) {
                        alwaysOnApp = info.getTitle();
                    }
                }

                final Intent settingsIntent = new Intent("android.net.vpn.SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (alwaysOnApp != null && SystemUtils.isVpnSettingsSupported() &&
                        IntentUtils.canHandleIntent(getApplicationContext(), settingsIntent)) {
                    ErrorCode errorCode = ErrorCodeManager.VPN_ALWAYS_ON_OTHERS;
                    LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                    showErrorDialogWithAction(errorCode,
                            R.string.go_to_settings, new ClickListener() {
                                @Override
                                protected void onViewClick(View v) {
                                    startActivity(settingsIntent);
                                }
                            }, dialogInterface -> finishOnVpnDialog(dialogInterface));
                } else {
                    ErrorCode errorCode = ErrorCodeManager.VPN_PERMISSION_CANCEL;
                    LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                    LogManager.record(AuthorityLogFactory.newLog(0, "vpn_retry"));
                    BottomDialogActivity.show(getActivity(),
                            130,
                            errorCode.getDesc(),
                            getString(R.string.retry),
                            getString(R.string.cancel),
                            game.gid, errorCode, true);
                }
            } else {
                // Consent granted: fetch the acceleration configuration.
                LogManager.record(AuthorityLogFactory.newLog(4, "vpn"));
                requestAccConfig();
            }
        } else if (requestCode == 130) {
            // Result 10086 retries the boost, 10011 sends feedback with the error code carried in
            // data, and anything else ends the screen.
            if (resultCode == 10086) {
                LogManager.record(AuthorityLogFactory.newLog(1, "vpn_retry"));
                startBoost();
            } else if (resultCode == 10011) {
                // This branch relies on data carrying an "error_code" parcelable.
                ErrorCode errorCode = (ErrorCode) data.getParcelableExtra("error_code");
                sendFeedback(errorCode);
            } else {
                LogManager.record(AuthorityLogFactory.newLog(2, "vpn_retry"));
                finish();
            }
        } else if (requestCode == 100 && getActivity() != null) {
            enableDoubleAssurance(getActivity());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back does nothing while boostDone is true.
     */
    @Override
    public void onBackPressed() {
        if (!boostDone) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen and either starts a new boost or reattaches to a running one. A missing
     * game or config, or an uninstalled game, shows an error dialog and returns before the
     * EventBus registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBoostDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        effectFragment = (BoostEffectFragment) getSupportFragmentManager().findFragmentById(R.id.boost_effect);
        ballFragment = (BoostBallFragment) getSupportFragmentManager().findFragmentById(R.id.boost_ball);
        // Relies on the fragment views already existing after setContentView.
        infoLayout = (BoostInfoLayout) effectFragment.getContainerView().findViewById(R.id.boost_info_layout);

        loadGameFromIntent(getIntent());

        config = PackageSettings.getBoostConfig();

        // A force-enabled CONFIG_ERROR clears both values so the failure path below runs.
        if (ErrorCodeManager.CONFIG_ERROR.getForceEnabled()) {
            game = null;
            config = null;
        }

        if (game == null || config == null) {
            Logger.getInstance().error("BOOST", "启动加速参数异常");
            if (game != null) {
                LogManager.getInstance().log(new BoostFailedLog(ErrorCodeManager.CONFIG_ERROR, game.gid));
            } else {
                LogManager.getInstance().log(new BoostFailedLog(ErrorCodeManager.CONFIG_ERROR, null));
            }
            showErrorDialog(ErrorCodeManager.CONFIG_ERROR, dialog -> finishOnStartFailed(dialog));
            return;
        }

        // Start point of BoostDetailStayTimeLog in onDestroy.
        createTime = System.currentTimeMillis();

        // check game install
        if (!game.ignoreInstall && !game.isUZoneOpenGPAppDetail()) {
            // Virtual games are matched against the virtual manager's installed apps, others
            // through AppInfoManager.
            boolean found = false;
            if (game.isVirtualGame()) {
                for (VirtualApp virtualApp : VirtualApiUtilsKt.getVirtualManager().getInstalledApps()) {
                    if (game.match(virtualApp.packageName)) {
                        found = true;
                        break;
                    }
                }
            } else {
                found = AppInfoManager.getInstance().isInstalled(game);
            }

            // A force-enabled GAME_NOT_INSTALLED shows the dialog even for an installed game.
            if (!found || ErrorCodeManager.GAME_NOT_INSTALLED.getForceEnabled()) {
                ErrorCode errorCode = ErrorCodeManager.GAME_NOT_INSTALLED;
                LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                showErrorDialog(errorCode, dialogInterface -> finishOnNotInstalled(dialogInterface));
                return;
            }
        }

        Logger.getInstance().info("BOOT", "当前加速的游戏" + game.name + ",是否容器化游戏：" + game.isVirtualGame());

        // Registered only once the checks have passed, so the handlers may assume game is set.
        EventBus.getDefault().register(eventSubscriber);

        GameDialogs.shownThisSession = false;

        if (effectFragment != null) {
            effectFragment.bindGame(game);
        }
        if (ballFragment != null) {
            ballFragment.bindGame(game);
        }

        binding.content.post(this::updateEffectHeight);

        // Shows the merge parent's name when the game is an area game.
        final Game parentGame = game.getParentMergeGame();
        if (parentGame != null) {
            binding.boostInfo.mergeName.setText(parentGame.name);
        } else {
            binding.boostInfo.mergeName.setText(game.name);
        }

        // Navigation closes the screen only while boostDone is false.
        binding.toolbar.setNavigationOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (!boostDone) {
                    finish();
                }
            }
        });

        binding.toolbar.inflateMenu(R.menu.boost_detail);
        binding.toolbar.setOnMenuItemClickListener(this);

        setupMergeGameSwitcher();

        // Taps on the effect view ask to confirm stopping; the tap is ignored while boostDone is
        // true.
        ClickListener stopBoostListener = new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (boostDone)
                    return;
                showErrorMessageDialog(getString(R.string.boost_stop_hint), R.string.stop_boost, new ClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        stopBoost();
                    }
                }, null);
            }
        };

        effectFragment.getEffectView().setOnClickListener(stopBoostListener);

        if (PackageSettings.isGameLiveDataEnabled()) {
            GameLiveViewModel viewModel = new ViewModelProvider(this).get(GameLiveViewModel.class);
            viewModel.loadGame(game.localId).observe(this, this::updateNavigationIcon);
        }

        // No route means a fresh boost; an existing route reattaches the UI, launches the game if
        // a package was given, and starts the marquee and the channel test.
        BoostResult routeModel = ProxyManage.getRouteModel(game.localId);
        setBoostEffectVisible(true);
        if (routeModel == null) {
            LogManager.getInstance().log(new BoostStartLog(game.gid));
            startBoost();
        } else {
            onBoostStarted(routeModel);
            setBoostDone(false);
            launchGameApp(false);
            HandlerUtils.post(marqueeRunnable);

            // 通道测速（如果没有开启的话）
            if (dualChannelTester == null || !dualChannelTester.isRunning()) {
                startDualChannelSpeedTest();
            }

            // ToolHelper's callback dismisses the countdown bar.
            ToolHelper.instance.attach(binding.content, game, this, this::dismissSnackbar);
        }
    }

    /**
     * Unregisters the bus, logs the time spent on the screen, stops both testers and cancels the
     * toggle timer. With no game, the gid comes from the local_id extra and the case is reported.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(eventSubscriber);
        String gid;
        if (game == null) {
            gid = Game.toGid(getIntent().getStringExtra("local_id"));
            CrashReporter.report(new Exception("BoostDetailActivity#onDestroy : Game == null(gid = " + gid + ")"));
        } else {
            gid = game.gid;
        }
        if (gid != null) {
            LogManager.getInstance().log(new BoostDetailStayTimeLog(gid, createTime));
        }
        if (speedTester != null) {
            if (speedTester.isRunning()) {
                speedTester.stop();
            }
            speedTester = null;
        }
        if (dualChannelTester != null) {
            if (dualChannelTester.isRunning()) {
                dualChannelTester.stop();
            }
            dualChannelTester = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    private void clearBoostDone() {
        setBoostDone(false);
    }

    /**
     * Showing posts a resize until the root is laid out; hiding collapses the container
     * immediately.
     */
    private void setBoostEffectVisible(boolean visible) {
        if (visible) {
            binding.getRoot().post(this::resizeEffectView);
        } else {
            if (effectFragment.getContainerView() != null)
                effectFragment.getContainerView().setVisibility(View.GONE);
        }

        effectFragment.setVisible(visible);
    }

    /**
     * Pings every node in accResponse on port 9999, scores the results twice and picks up to two
     * nodes. A null response, or a force-enabled ACC_RESPONSE_NULL, shows an error that stops the
     * boost when cancelled.
     */
    private void startSpeedTest() {
        if (accResponse == null || ErrorCodeManager.ACC_RESPONSE_NULL.getForceEnabled()) {
            ErrorCode errorCode = ErrorCodeManager.ACC_RESPONSE_NULL;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialog(errorCode, dialog -> stopOnSpeedTestNull(dialog));
            return;
        }

        final long begin = System.currentTimeMillis();
        // nodes and selectedNode are reset so a retry starts clean.
        nodes = new ArrayList<>();
        selectedNode = null;
        speedTester = new SpeedTester();
        speedTester.setListener(new SpeedTest.SpeedTestListener() {
            @Override
            public void onResult(List<SpeedTest.SpeedTestResult> list) {
                Logger.getInstance().info("BOOST", "测速完成: 返回结果" + list.size() + "个 , 耗时: " + (System.currentTimeMillis() - begin) + "ms");

                for (SpeedTest.SpeedTestResult result : list) {
                    // Each result gets a loose score and a strict score from the same config.
                    result.score = RouteUtils.calcScore(config, result, false);
                    result.strictScore = RouteUtils.calcScore(config, result, true);
                }

                // The loose pass must run first: depending on the settings, either the loose pass
                // chooses the nodes or the strict pass does, and the strict pass always sets
                // backupNode.
                processResults(list, false);
                processResults(list, true);
            }

            // Sorts descending by the pass's score, filters with scoreRangeGap, then keeps the
            // first two results with different node IPs. Example: scores 95 (A), 90 (B with A's
            // IP) and 70 (C) give results [A, C].
            private void processResults(List<SpeedTest.SpeedTestResult> list, boolean strict) {
                List<SpeedTest.SpeedTestResult> results = new ArrayList<>();
                // Sorting happens in place on the shared list, so the strict pass reorders what
                // the loose pass saw.
                if (strict)
                    Collections.sort(list, (o1, o2) -> o2.strictScore - o1.strictScore);
                else
                    Collections.sort(list, (o1, o2) -> o2.score - o1.score);

                boolean isLogAllResult = false;

                // Exactly one pass logs all results: the loose pass when full testing is on, the
                // strict pass otherwise.
                if (!strict && PackageSettings.isFullTestEnabled()) isLogAllResult = true;
                if (strict && !PackageSettings.isFullTestEnabled()) isLogAllResult = true;

                list = ResultFilter.filter(list, strict, accResponse.config.scoreRangeGap, isLogAllResult);

                StringBuilder result = new StringBuilder();
                int logCount = 0;
                for (SpeedTest.SpeedTestResult resultItem : list) {
                    if (resultItem.node.acc == null) continue;
                    if (isLogAllResult) {
                        String logLine = "测速结果" +
                                "(节点: " + resultItem.node.acc.ip + ":" + resultItem.node.acc.port +
                                ", 总延迟: " + (resultItem.ping + resultItem.node.acc.rearDelay) +
                                ", 丢包率: " + resultItem.lossRate + ", 最后得分: " + resultItem.score +
                                ") => " + resultItem.node.acc.asFeedbackString();
                        // Only the first five lines go to the log directly; all of them go into
                        // the report.
                        if (logCount < 5) {
                            Logger.getInstance().info("BOOST", logLine);
                        }
                        logCount++;
                        result.append(logLine).append('\n');
                    }

                    if (results.size() < 2) {
                        boolean exist = false;
                        for (SpeedTest.SpeedTestResult tempResult : results) {
                            if (tempResult.node.acc == null) continue;
                            if (tempResult.node.acc.ip.equals(resultItem.node.acc.ip)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            results.add(resultItem);
                        }
                    }
                }

                // Formatting the full report happens on its own thread, off the listener's thread.
                if (isLogAllResult) {
                    new Thread() {
                        @Override
                        public void run() {
                            String report = ReportUtils.format(result.toString());
                            result.setLength(0);
                            if (report != null) {
                                Logger.getInstance().info("BOOST", "全量测速结果:");
                                Logger.getInstance().info("BOOST", report);
                            }
                        }
                    }.start();
                }

                // When the tip was shown or full testing is off, the strict pass picks nodes and
                // backupNode. Otherwise the loose pass picks nodes and the strict pass only sets
                // backupNode.
                if (PackageSettings.isDualChannelTipShown() || !PackageSettings.isFullTestEnabled()) {
                    if (strict) {
                        backupNode = results.isEmpty() ? null : results.get(0);
                        binding.boostInfo.timeText.setText(getString(R.string.enter_boost_tunnel, nodeLabel));
                        nodes.addAll(results);
                        onNodeSelectionDone();
                    }
                } else {
                    if (!strict) {
                        binding.boostInfo.timeText.setText(getString(R.string.enter_boost_tunnel, nodeLabel));
                        nodes.addAll(results);
                        onNodeSelectionDone();
                    } else {
                        backupNode = results.isEmpty() ? null : results.get(0);
                    }
                }
            }

            @Override
            public void onProgress(int i) {
            }

            // A failed test still calls onNodeSelectionDone, whose empty-nodes check reports the
            // failure.
            @Override
            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                Logger.getInstance().error("BOOST", "测速失败: " + throwable + ", 耗时: " + (System.currentTimeMillis() - begin) + "ms");
                onNodeSelectionDone();
            }
        });

        // A node whose ping server cannot be resolved is reported and left out of the test.
        for (Acc acc : accResponse.acc) {
            try {
                SpeedTest.PingTarget pingTarget = new SpeedTest.PingTarget(InetAddress.getByName(acc.pingServer), 9999);
                pingTarget.setAcc(acc);
                speedTester.addTarget(pingTarget);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                CrashReporter.report(e);
            }
        }

        speedTester.start();
        binding.boostInfo.timeText.setText(getString(R.string.picking_boost_node, nodeLabel));
    }

    /**
     * Offers the game's general dialog when UUGeneralDialog allows it; its callbacks start the
     * countdown when autoLaunch is set, or clear boostDone. Without that dialog, auto launch goes
     * straight to the countdown.
     */
    private void showBoostPrompt(boolean autoLaunch) {
        if (UUGeneralDialog.shouldShow(game, 1)) {
            UUGeneralDialog.showDialog(getActivity(), game, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    if (autoLaunch) {
                        showAutoLaunchCountdown(true, () -> setBoostDone(false));
                    }
                }
            }, shown -> onGeneralDialogResult(autoLaunch, shown), new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    setBoostDone(false);
                }
            });
        } else if (autoLaunch) {
            showAutoLaunchCountdown(true, this::cancelBoostDone);
        }
    }

    /**
     * Stops both repeating runnables. Dismissing a visible countdown here is not a timeout, so the
     * game is not launched, and boostDone is cleared.
     */
    @Override
    protected void onPause() {
        HandlerUtils.remove(latencyRunnable);
        HandlerUtils.remove(updateTimeRunnable);
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            setBoostDone(false);
        }
        super.onPause();
    }

    private boolean isMissingConfig() {
        return game == null || config == null;
    }

    /**
     * Each step is skipped if onCreate failed. It shows a deferred prompt, restarts the loops when
     * a route exists, runs queued tasks, rechecks store data, shows the shortcut tooltip once and
     * then posts the system-settings check.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isMissingConfig()) {
            return;
        }

        if (pendingDialogShow) {
            pendingDialogShow = false;
            showBoostPrompt(false);
        }

        if (ProxyManage.getRouteModel(game.localId) != null) {
            latencyRunnable.run();
            updateTimeRunnable.run();
        }
        pendingTasks.runAll();

        if (needGooglePlayCheck) {
            showClearGooglePlayDataDialog();
            needGooglePlayCheck = false;
        }

        // Compares store data only once a baseline size exists and the legacy clear-data style is
        // on.
        if (UsageStatsUtils.hasUsageStatsPermission(getActivity()) && gpDataSize != -1
                && BoostAuthName.CLEAR_GOOGLE_PLAY_DATA.useLegacyBoostAuthStyle()) {
            Logger.getInstance().info("BOOST", "检查清空数据情况");
            UsageStatsUtils.queryUsageTime("com.android.vending", this::onClearDataResult);
        }

        // The shortcut tooltip is marked shown even when the menu view is missing, so it is tried
        // only once.
        if (!boostDone && !PackageSettings.isShortcutTooltipShown()) {
            final int paddingH = getResources().getDimensionPixelSize(R.dimen.shortcut_horizontal_padding);
            final int paddingV = getResources().getDimensionPixelSize(R.dimen.shortcut_vertical_padding);
            View view = findViewById(R.id.shortcut);

            if (view != null) {
                tooltipView = ViewTooltip.on(BoostDetailActivity.this, view)
                        .align(ViewTooltip.Align.CENTER)
                        .animation(new ViewTooltip.FadeTooltipAnimation(400L))
                        .clickToHide(true)
                        .color(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                        .corner(getResources().getDimensionPixelSize(R.dimen.shortcut_hint_corner))
                        .position(ViewTooltip.Position.BOTTOM)
                        .textColor(ContextCompat.getColor(getActivity(), R.color.white))
                        .text(getString(R.string.shortcut_hint))
                        .textSize(TypedValue.COMPLEX_UNIT_SP, 12)
                        .padding(paddingH, paddingV, paddingH, paddingV)
                        .setTextGravity(Gravity.START)
                        .show();
            }
            PackageSettings.markShortcutTooltipShown();
        }

        if (getWindow() != null) {
            getWindow().getDecorView().post(this::checkSystemSettings);
        }
    }

    /**
     * The boost path shows a 3000 ms countdown, or 5000 ms with the full effect, and launches the
     * game only if it runs out while resumed. The other path launches right away if resumed.
     * Either path then runs onFinish.
     */
    final void showAutoLaunchCountdown(boolean isBoostLaunch, SimpleCallback onFinish) {
        if (isBoostLaunch) {
            int duration = 3000;
            if (effectFragment != null && effectFragment.isFullEffect()) {
                duration = 5000;
            }
            // The label shows whole seconds: 5000 / 1000 gives 5.
            snackbar = UUSnackbar.makeSuccess(binding.getRoot(), getString(R.string.auto_launch, duration / 1000), duration, null);
            snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<UUSnackbar>() {
                @Override
                public void onDismissed(UUSnackbar snackbar, int event) {
                    // Only a timeout launches the game; dismissal from onPause, cancelAutoLaunch
                    // or a swipe just runs onFinish.
                    if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT && BoostDetailActivity.this.isResumed()) {
                        launchGameApp(true);
                    }
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }
            });
            snackbar.show();
            new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    // Integer division truncates, so 4990 ms left shows 4.
                    HandlerUtils.post(() -> snackbar.setText(getString(R.string.auto_launch, millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {

                }
            }.start();
        } else {
            if (isResumed()) {
                launchGameApp(true);
            }
            if (onFinish != null) {
                onFinish.run();
            }
        }
    }

    /**
     * Starts the VPN service for this response. With whitelist boosting on, the allowed list is
     * every installed package the game matches plus the response's allowedApplications; without it
     * the list stays empty.
     */
    private void startVpnService() {
        Logger.getInstance().info("BOOST", "开启VpnService");
        if (accResponse == null) {
            finish();
            UUToast.display(R.string.boost_error_reboot);
        } else {
            ArrayList<String> whiteList = new ArrayList<>();
            if (accResponse.whiteListBoost) {
                ei.CoreManager appInfoManager = AppInfoManager.getInstance();
                for (AppInfo info : appInfoManager.getAppInfos()) {
                    if (game.match(info.packageName)) {
                        whiteList.add(info.packageName);
                    }
                }
                whiteList.addAll(accResponse.config.allowedApplications);
            }

            UUVpnService.startVpn(getActivity(), true, accResponse.vendingBackgroundBoost,
                    accResponse.whiteListBoost, whiteList);
        }
    }

    /**
     * Finds the game in the database, falling back to the repository. An area game found that way
     * becomes its parent's default area if none is stored. It then reads the launch package and
     * jump URL and swaps a merge game for its selected area.
     */
    private void loadGameFromIntent(Intent intent) {
        String localId = intent.getStringExtra("local_id");
        game = AppDatabase.getInstance().getGameDao().findByLocalId(localId);
        if (game == null) {
            game = GameRepository.getInstance().findGameByLocalId(localId);
            if (game != null && game.isAreaGame()) {
                // 如最外层的游戏没有配置默认大区，将当前选择的大区配置为默认大区
                Game parentGame = game.getParentMergeGame();
                if (parentGame != null && TextUtils.isEmpty(PackageSettings.getSelectedAreaGameId(parentGame))) {
                    PackageSettings.setMergeGameSelected(parentGame, game);
                }
            }
        }
        launchPackage = intent.getStringExtra("launch_package");
        jumpUrl = intent.getStringExtra("boost_jump_url");
        resolveAreaGame();
    }

    /**
     * A merge game is replaced by the area sub-game whose gid matches the stored selection; with
     * no selection or no match, the merge game stays.
     */
    private void resolveAreaGame() {
        if (game != null && game.isMergeGame()) {
            String selectedAreaGid = PackageSettings.getSelectedAreaGameId(game);
            if (!TextUtils.isEmpty(selectedAreaGid)) {
                for (Game subGame : game.subs) {
                    if (subGame != null && subGame.isAreaGame() && subGame.gid.equals(selectedAreaGid)) {
                        game = subGame;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resets the UI to fetching and locks it with setBoostDone(true). A running VPN service or a
     * consent already granted goes straight to requestAccConfig; otherwise the consent screen
     * opens with request 123, unless an overlay covers the screen or the system dialog is missing.
     */
    private void startBoost() {
        requestStartTime = System.currentTimeMillis();
        ballFragment.showFetchingState();
        binding.boostInfo.timeText.setText(getString(R.string.fetching_network_info, nodeLabel));
        showNonBoostedUi();
        setBoostDone(true);
        boostBeginTime = System.currentTimeMillis();
        if (UUVpnService.isRunning()) {
            requestAccConfig();
        } else {
            try {
                // The forced START_VPN_FAILED flag throws into the same catch as a real prepare
                // failure.
                if (ErrorCodeManager.START_VPN_FAILED.getForceEnabled()) {
                    throw new NullPointerException("test");
                }
                Intent intent = VpnService.prepare(this);
                if (intent == null) {
                    requestAccConfig();
                } else {
                    // An overlay shows the bottom dialog with request 130 instead of opening the
                    // consent screen.
                    if (CoreConfig.isScreenObscured()) {
                        Logger.getInstance().warn("BOOST", "检测到屏幕浮层，显示提示");
                        ErrorCode errorCode = ErrorCodeManager.SCREEN_OBSCURED;
                        LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                        BottomDialogActivity.show(getActivity(), 130, errorCode.getDesc(),
                                getString(R.string.retry), getString(R.string.cancel),
                                game.gid, errorCode, true);
                    } else {
                        try {
                            Logger.getInstance().info("BOOST", "显示Vpn授权对话框");
                            if (ErrorCodeManager.VPN_INCOMPLETE_FUNCTION.getForceEnabled()) {
                                throw new ActivityNotFoundException("test");
                            }
                            LogManager.record(AuthorityLogFactory.newLog(3, "vpn"));
                            startActivityForResult(intent, 123);
                        } catch (ActivityNotFoundException t) {
                            Logger.getInstance().error("BOOST", "系统Vpn功能被阉割: com.android.vpndialogs/com.android.vpndialogs.ConfirmDialog not found");
                            ErrorCode errorCode = ErrorCodeManager.VPN_INCOMPLETE_FUNCTION;
                            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                            showErrorDialog(errorCode, dialogInterface -> finishOnVpnPrompt(dialogInterface));
                        }
                    }
                }
            } catch (NullPointerException | IllegalStateException e) {
                Logger.getInstance().error("BOOST", "调用VpnService.prepare(this)时发生NPE异常或状态异常");
                e.printStackTrace();
                CrashReporter.report(e);
                ErrorCode errorCode = ErrorCodeManager.START_VPN_FAILED;
                LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                showErrorDialogWithAction(errorCode, R.string.keep_waiting, new ClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Keep waiting here retries only the VPN start, not the configuration
                        // fetch.
                        ensureVpnStarted();
                    }
                }, dialogInterface -> finishOnVpnStartFail(dialogInterface));
            }
        }
    }

    private void finishOnVpnPrompt(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Installs the route for selectedNode through ProxyManage. The first node of nodes passes 2, a
     * fallback passes 1. Success turns on log capture; a missing node or response, or a rejected
     * route, shows a retry dialog.
     */
    private void applySelectedNode() {
        // 后期测试用
        if (ErrorCodeManager.ACC_SPEED_TEST_RESULT_EMPTY.getForceEnabled()) {
            selectedNode = null;
            accResponse = null;
        }

        int errorRes = -1;
        if (selectedNode == null) {
            errorRes = R.string.boost_error_system_error;
            Logger.getInstance().error("BOOST", "测速结果为 null");
        }

        if (accResponse == null) {
            errorRes = R.string.boost_error_system_error;
            Logger.getInstance().error("BOOST", "加速配置为 null");
        }

        if (errorRes != -1) {
            ErrorCode errorCode = ErrorCodeManager.ACC_SPEED_TEST_RESULT_EMPTY;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showBoostDialog(getString(errorRes), errorCode, true, R.string.keep_waiting, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    startBoost();
                }
            }, dialog -> finishOnSpeedTestError(dialog));
            return;
        }

        Acc acc = selectedNode.node.acc;
        BoostResult routeModel = RouteUtils.buildRoute(accResponse, acc, game);
        boolean ret = ProxyManage.addGameRoute(accResponse.account, acc, routeModel,
                nodes.indexOf(selectedNode) == 0 ? 2 : 1);
        if (ret) {
            // Log capture is on when the device allows it; otherwise the response's
            // enableLogcatLog decides.
            if (DeviceUtils.isLogcatAvailable()) {
                LogcatManager.getInstance().setEnabled(true);
            } else {
                LogcatManager.getInstance().setEnabled(accResponse != null && accResponse.enableLogcatLog);
            }
            LogcatManager.getInstance().start();
        } else {
            Logger.getInstance().error("BOOST", "添加路由失败");
            ErrorCode errorCode = ErrorCodeManager.START_VPNSERVICE_FAILED;
            LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
            showErrorDialogWithAction(errorCode, R.string.keep_waiting, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    startBoost();
                }
            }, dialog -> stopBoostOnStartFail(dialog));
        }
    }

    private void finishOnSpeedTestError(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * With the VPN running, the UI is locked, the effect shows the final route and acceleration
     * stops. The stop is logged, MainActivity is told how long the boost ran, and finishing is
     * left to the event handlers. Without the VPN, acceleration is stopped and the screen finishes
     * at once.
     */
    private void stopBoost() {
        setParentMergeBoosted(false);

        if (UUVpnService.isRunning()) {
            setBoostDone(true);
            BoostResult routeModel = ProxyManage.getRouteModel(game.localId);
            ProxyModel proxyModel = ProxyManage.getProxyModel(game.localId);
            if (proxyModel != null && routeModel != null) {
                effectFragment.updateUI(proxyModel, routeModel);
            }
            // Read before stopAcceleration, which may drop the record; -1 means no start time and
            // skips the stop log.
            long beginTime = ProxyManage.getBoostTime(game.localId);
            ProxyManage.stopAcceleration(game);
            if (routeModel != null && beginTime != -1 && proxyModel != null && proxyModel.acc != null) {
                // The start is converted from elapsed time to wall clock: with elapsedRealtime
                // 500000 and beginTime 200000, the boost lasted 300000 ms, so the logged start is
                // now minus 300000.
                LogManager.getInstance().log(new BoostStopLog(game.gid, proxyModel.acc.id,
                        System.currentTimeMillis() - (SystemClock.elapsedRealtime() - beginTime),
                        routeModel.ping, routeModel.lossRate, ProxyManage.sUseDivider2));
                for (Activity activity : AppInfoManager.getInstance().getActivities()) {
                    if (activity instanceof MainActivity) {
                        MainActivity mActivity = (MainActivity) activity;
                        long boostTime = SystemClock.elapsedRealtime() - beginTime;
                        mActivity.onBoostStopped(game.gid, boostTime);
                        break;
                    }
                }
            }
        } else {
            Logger.getInstance().error("BOOST", "停止加速，但是 vpn service 不是运行状态");
            if (game != null) {
                ProxyManage.stopAcceleration(game);
            }
            finish();
        }

        ToolHelper.instance.onStopped();
    }

    /**
     * Reloads the game and package from the new intent and launches the game if a package was
     * given; it does not restart the boost.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGameFromIntent(intent);
        launchGameApp(false);
    }

    /**
     * Looks up the area game by id in the database, or through the current game's merge parent.
     * GameLauncher then runs the callback only for a real area game.
     */
    private void switchToArea(String localId, GameLauncher.LaunchCallback callback) {
        Game newAreaGame = AppDatabase.getInstance().getGameDao().findByLocalId(localId);
        if (newAreaGame == null) {
            Game currentGame = this.game;
            if (localId != null && currentGame.isAreaGame() && currentGame.getParentMergeGame() != null) {
                Game parentGame = currentGame.getParentMergeGame();
                newAreaGame = parentGame.getAreaGame(localId);
            }
        }

        if (newAreaGame != null && newAreaGame.isAreaGame()) {
            GameLauncher.launch(this, newAreaGame, false, true, null, callback);
        }
    }

    /**
     * A smaller size than the baseline counts as cleared, and so does an equal size below 40 *
     * 1024 (40960). Example: baseline 50000 gives success for 30000, and for 50000 nothing.
     * Success records the store's last-used time and resets the baseline to -1.
     */
    private void onClearDataResult(long result) {
        if (result < gpDataSize || (result == gpDataSize && result < 40 * 1024)) {
            UUToast.display(R.string.clear_google_play_store_data_successfully);
            if (result == gpDataSize) {
                Logger.getInstance().info("BOOST", "Google play数据小于10k：" + result + ", " + gpDataSize);
            } else {
                Logger.getInstance().info("BOOST", "清空数据成功：" + result + ", " + gpDataSize);
            }
            LogManager.getInstance().log(new CleanGPDataSuccessLog(game.gid));
            PackageSettings.setGooglePlayClearTime(UsageStatsUtils.getLastUsedTime("com.android.vending"));
            ProxyManage.sGooglePlayActive = false;
            gpDataSize = -1;
        } else {
            Logger.getInstance().info("BOOST", "未清空数据：" + result + ", " + gpDataSize);
        }
    }

    /**
     * Legacy-style check that offers clearing the store's data. It needs background boosting in
     * the response, the store installed, usage access, and use within 60 * 60 * 1000 = 3600000 ms
     * that was not already handled. Example: used 20 minutes ago with a different recorded clear
     * time shows the dialog.
     */
    private boolean showClearGooglePlayDataDialog() {
        if (!BoostAuthName.CLEAR_GOOGLE_PLAY_DATA.useLegacyBoostAuthStyle()) {
            return false;
        }
        if (accResponse == null || !accResponse.vendingBackgroundBoost) {
            return false;
        }

        if (AppInfoManager.getInstance().getAppInfo("com.android.vending", true) == null) {
            return false;
        }

        if (!UsageStatsUtils.hasUsageStatsPermission(getActivity())) {
            Logger.getInstance().warn("BOOST", "使用情况未授权，无法获取使用数据");
            return false;
        }

        final long lastUsedTime = UsageStatsUtils.getLastUsedTime("com.android.vending");
        final long now = System.currentTimeMillis();

        // 如果最后一次使用GooglePlay是一小时之内，而且不是已经上次清除过，提示用户清除
        if (now - lastUsedTime < 60 * 60 * 1000 && PackageSettings.getGooglePlayClearTime() != lastUsedTime) {
            // The baseline size arrives asynchronously through setGpDataSize and is compared in
            // onResume.
            UsageStatsUtils.queryUsageTime("com.android.vending", this::setGpDataSize);
            UUAlertDialog dialog = new UUAlertDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setMessage(R.string.clear_google_play_store_data_message);
            dialog.setPositiveButton(R.string.go_clean, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    Logger.getInstance().info("BOOST", "打开应用详情清空数据");
                    UsageStatsUtils.openAppDetail(v.getContext(), "com.android.vending");
                    LogManager.getInstance().log(new CleanGPDataDialogClickGoClearLog(game.gid));
                }
            });
            dialog.setNegativeButton(R.string.skip_boost, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    Logger.getInstance().warn("BOOST", "使用数据清空忽略");
                    LogManager.getInstance().log(new CleanGPDataDialogClickIgnoredLog(game.gid));
                }
            });
            dialog.setOnDisplayListener(this::onCleanDataDialogShow);
            dialog.show();

            // Set with the dialog and cleared only by a successful clear in onClearDataResult.
            ProxyManage.sGooglePlayActive = true;
            return true;
        } else {
            Logger.getInstance().info("BOOST", "特定时间内未启动或该时间段已处理");
        }

        return false;
    }

    /**
     * Prompts once for a game that has a shortcut id but no shortcut record; the record is written
     * right away, so the prompt does not return. Confirming and cancelling both continue to the
     * countdown when auto boost is on.
     */
    private boolean showShortcutPrompt(boolean isAutoBoost) {
        GameRepository repository = GameRepository.getInstance();
        if (!SystemUtils.isShortcutSupported() && repository.getShortcutId(game.localId) != -1 &&
                !repository.hasShortcut(game.localId)) {
            String string = getString(R.string.boost_add_shortcut);
            showErrorMessageDialog(string, R.string.confirm, new ShortcutClickListener(this, isAutoBoost), dialogInterface ->
                    onShortcutDialogConfirm(isAutoBoost, dialogInterface));
            repository.addShortcut(game.localId);
            return true;
        }
        return false;
    }

    private void finishOnVpnStartFail(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Logs the display and starts the dialog's frame animation when its image holds one.
     */
    private void onUsageDialogShow(DialogInterface dialogInterface) {
        LogManager.getInstance().log(new PackageUsageStatsPermissionDisplayLog(game.gid));
        LogManager.record(AuthorityLogFactory.newLog(0, "gp_bg_boost"));
        ImageView imageView = (ImageView) alertDialog.findViewById(R.id.anim);
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
        Logger.getInstance().info("BOOST", "显示使用情况授权对话框");
    }

    /**
     * Clears the caller's success flag and drops any running countdown.
     */
    private void cancelAutoLaunch(@NonNull boolean[] success) {
        success[0] = false;
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Shows a placeholder time; the info layout resets only when the boost effect view is off.
     */
    private void showNonBoostedUi() {
        binding.boostInfo.timeText.setText(String.format("--%s", nodeLabel));
        if (!game.showBoostEffect) {
            infoLayout.initNonBoostedUI();
        }
    }

    private void finishOnSpeedTest(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Shows the route's elapsed time from model.startTime and, on devices that allow it, the
     * node's address and port. It records the last boosted game and node and sets up the effect.
     * The launch hint then launches the game at once.
     */
    private void onBoostStarted(BoostResult model) {
        connectTime = model.startTime;
        if (DeviceUtils.isIpDisplayable()) {
            ProxyModel proxyModel = ProxyManage.getProxyModel(game.localId);
            if (proxyModel != null) {
                nodeLabel = String.format(Locale.getDefault(), " (%s:%d)",
                        proxyModel.acc.ip, proxyModel.acc.port);
                // A response with exactly one acc appends a fixed marker to the label.
                if (accResponse != null && accResponse.acc.size() == 1) {
                    nodeLabel += "远程调试";
                }
            }
        }
        binding.boostInfo.timeText.setText(String.format("%s%s", TimeUtils.formatDuration(System.currentTimeMillis() - connectTime), nodeLabel));
        PackageSettings.setLastBoostedGid(game.gid);
        if (selectedNode != null && selectedNode.node.acc != null) {
            PackageSettings.setLastBoostedAcc(selectedNode.node.acc.id);
        }
        effectFragment.setup(getActivity(), accResponse, model);
        ballFragment.showBoostedState();
        ballFragment.binding.launchGameHint.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (tooltipView != null) {
                    tooltipView.close();
                }
                showAutoLaunchCountdown(false, null);
            }
        });
    }

    /**
     * Without write-settings access, the settings dialog leads through request 100 back here. With
     * it, dual channel and double assurance are switched on, and the confirming dialog's button
     * posts DoubleAssuranceEvent(true).
     */
    private void enableDoubleAssurance(final Context context) {
        if (!WriteSettingsUtils.canWriteSettings(context)) {
            showWriteSettingsDialog(context);
        } else {
            Logger.getInstance().info("BOOST", "本次加速启用双通道");
            PackageSettings.setDualAssuranceAsked(false);
            PackageSettings.setDualChannelOn(true);
            PackageSettings.setDualAssuranceEnabled(true);
            LogManager.getInstance().log(new ClickEnableDoubleAssuranceInBoostDetailLog());
            new TopImageDialog(context)
                    .setImage(R.drawable.img_dialog_double_assurance)
                    .setTitleRes(R.string.enabled_success_tips)
                    .setMessage(R.string.enabled_success_hint)
                    .setPositiveButton(R.string.i_know, new ClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            EventBus.getDefault().post(new DoubleAssuranceEvent(true));
                        }
                    })
                    .setDialogCancelable(false)
                    .show();
        }
    }

    private void checkSystemSettings() {
        BoostUtils.showSystemSettings(getActivity());
    }

    /**
     * Runs RouterInfoTask on the serial executor; the result is formatted and logged on a new
     * thread, and failures are only logged.
     */
    private void fetchRouterInfo() {
        RouterInfoCallback callback = new RouterInfoCallback() {
            @Override
            public void onSuccess(String result) {
                new Thread() {
                    @Override
                    public void run() {
                        Logger.getInstance().info("NETWORK", "获取路由器信息:");
                        Logger.getInstance().info("NETWORK", ReportUtils.format(result));
                    }
                }.start();
            }

            @Override
            public void onError(int code, String message) {
                Logger.getInstance().error("NETWORK", "获取路由器信息失败：" + code + "," + message);
            }
        };

        new RouterInfoTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new RouterInfoCallback[]{callback});
    }

    /**
     * Empty nodes, no active tester or a force-enabled ACC_SPEED_TEST_FAILED reports the failure
     * and offers a retry. Otherwise the first node becomes selectedNode, each choice is logged
     * with its score and applySelectedNode runs.
     */
    private void onNodeSelectionDone() {
        if (speedTester == null || nodes.isEmpty() || ErrorCodeManager.ACC_SPEED_TEST_FAILED.getForceEnabled()) {
            Logger.getInstance().error("BOOST", "测速失败");
            addRequest(new BoostStatusRequest(false, this::onSpeedTestFailed, this::onSpeedTestError));
            showErrorMessageDialog(ErrorCodeManager.ACC_SPEED_TEST_FAILED.getDesc(),
                    R.string.keep_waiting, new ClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            startBoost();
                        }
                    }, dialog -> finishOnSpeedTest(dialog));
            return;
        }

        speedTester = null;
        selectedNode = nodes.get(0);

        for (SpeedTest.SpeedTestResult result : nodes) {
            Acc acc = result.node.acc;
            if (acc == null) continue;
            int score = RouteUtils.calcScore(config, result, false);
            Logger.getInstance().info("BOOST", "选择路由节点 " + acc.ip + ":" + acc.port + "(" + score + ")");
        }

        applySelectedNode();
    }

    /**
     * Success callback of BoostStatusRequest; the final argument is true here and false in
     * onSpeedTestError.
     */
    private void onSpeedTestFailed(String assistantLog) {
        LogManager.getInstance().log(new BoostFailedLog(ErrorCodeManager.ACC_SPEED_TEST_FAILED, game.gid, true));
    }

    /**
     * Only area games get the switcher. Picking another boostable area saves the choice, flags
     * finish and restart, writes the new local_id into the intent and stops the boost, so
     * VpnDestroyEvent reopens the screen on the new area.
     */
    private void setupMergeGameSwitcher() {
        if (!game.isAreaGame()) return;
        // Held in a one-element array so the click listener can close a tooltip created after it.
        final ViewTooltip.TooltipView[] tooltipView = new ViewTooltip.TooltipView[1];

        binding.boostInfo.subContainer.subName.setVisibility(View.VISIBLE);
        binding.boostInfo.subContainer.subName.setText(game.asSubName);
        binding.boostInfo.mergeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_merge, 0);

        binding.boostInfo.mergeName.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View v) {
                Game parent = game.getParentMergeGame();
                if (parent != null) {
                    MergeGameDialog.show(getActivity(), new MergeGameDialog.GameSelectListener(parent) {
                        @Override
                        public void onSelected(Game g) {
                            if (!g.localId.equals(game.localId)) {
                                // A uZone-only area that is not virtual is refused with a toast
                                // and the current boost keeps running.
                                if (g.boostable && !g.isVirtualGame() && g.uZoneBoostOnly()) {
                                    UUToast.display(R.string.boost_u_zone_only_tips);
                                    return;
                                }

                                if (g.boostable) {
                                    switchToArea(g.localId, () -> {
                                        PackageSettings.setMergeGameSelected(game.getParentMergeGame(), g);
                                        restartRequested = true;
                                        finishRequested = true;
                                        getIntent().putExtra("local_id", g.localId);
                                        stopBoost();
                                    });
                                } else {
                                    // A non-boostable area stops the current boost and offers the
                                    // switched-game dialog instead.
                                    stopBoost();
                                    GameDialogs.showSwitchedGameDialog(getActivity(), g, true, false);
                                }
                            }
                        }
                    }, 0);
                }

                if (tooltipView[0] != null) {
                    tooltipView[0].close();
                }
            }
        });

        // 首次弹出提醒
        if (!PackageSettings.isMergeTooltipShown()) {
            // First-time hint on the merge name, marked shown right after.
            tooltipView[0] = ViewTooltip
                    .on(this, binding.boostInfo.mergeName)
                    .animation(new ViewTooltip.FadeTooltipAnimation(400L))
                    .clickToHide(true)
                    .color(Color.parseColor("#FFFF8000"))
                    .corner((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()))
                    .position(ViewTooltip.Position.BOTTOM)
                    .textColor(ContextCompat.getColor(this, R.color.white))
                    .text(R.string.merge_game_switch_server)
                    .textSize(TypedValue.COMPLEX_UNIT_SP, 14)
                    .distanceWithView(20)
                    .setTextGravity(Gravity.CENTER)
                    .show();

            PackageSettings.markMergeTooltipShown();
        }
    }

    /**
     * Result from AuthDialog: true defers the prompt to onResume, false shows it now without auto
     * launch.
     */
    private void onRestartPrompt(boolean show) {
        if (show) {
            pendingDialogShow = true;
        } else {
            showBoostPrompt(false);
        }
    }

    /**
     * The countdown starts whether or not the dialog was shown.
     */
    private void onGeneralDialogResult(boolean autoLaunch, boolean result) {
        if (autoLaunch) {
            showAutoLaunchCountdown(true, this::clearBoostDone);
        }
    }

    /**
     * Sends feedback with the selected node id and a normalised gid. Every outcome shows a toast
     * on the UI thread and then stops the boost.
     */
    private void sendFeedback(ErrorCode errorCode) {
        String accId = selectedNode != null && selectedNode.node.acc != null ? selectedNode.node.acc.id : null;
        String gid = game != null ? game.gid : getIntent().getStringExtra("local_id");
        if (gid != null) {
            gid = Game.toGid(gid);
        }

        Logger.getInstance().sendFeedback(errorCode, accId, gid, new ResponseListener<FeedbackResponse>() {
            @Override
            public boolean onFailure(FailureResponse<FeedbackResponse> failure) {
                postToast(R.string.new_feedback_failed);
                return false;
            }

            @Override
            public void onSuccess(FeedbackResponse response) {
                postToast(R.string.post_no_game_success);
            }

            private void postToast(int resId) {
                runOnUiThread(() -> {
                    showToast(resId);
                });
            }

            private void showToast(int resId) {
                UUToast.display(resId);
                stopBoost();
            }

            @Override
            public void onError(VolleyError error) {
                postToast(R.string.download_failed_network_error);
            }
        });
    }

    /**
     * Fetches the game's acceleration configuration. On a warned mobile network without consent it
     * asks first, and Continue saves consent and restarts. A successful response is verified,
     * checked for conflicts with other boosted games and copied into CoreConfig before the speed
     * test.
     */
    private void requestAccConfig() {
        boolean carryOnMobileNetwork = PackageSettings.isMobileNetworkAllowed();
        if (NetworkConfig.warnMobileNetwork && !carryOnMobileNetwork) {
            Logger.getInstance().info("BOOST", "在移动网络下尝试获取加速配置，显示提示");
            showErrorMessageDialog(getString(R.string.boost_with_mobile_network), R.string.carry_on, new ClickListener() {
                @Override
                protected void onViewClick(View v) {
                    PackageSettings.setCarryOnMobileNetwork();
                    startBoost();
                }
            }, dialog -> finishOnWifiDialog(dialog));
            ballFragment.showMobileNetworkWarning();
            return;
        }
        addRequest(new AccRequest(game.gid, game.isVirtualGame(), new ResponseListener<AccResponse>() {
            @Override
            public boolean onFailure(FailureResponse<AccResponse> failure) {
                ErrorCode errorCode = ErrorCodeManager.ACCREQUEST_FAILED;
                LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                showErrorDialogWithAction(errorCode, R.string.keep_waiting,
                        new ClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                startBoost();
                            }
                        }, dialog -> stopOnCancel(dialog));
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                ErrorCode errorCode = ErrorCodeManager.ACCREQUEST_ERROR;
                LogManager.getInstance().log(new BoostFailedLog(errorCode, game.gid));
                showErrorDialogWithAction(errorCode, R.string.keep_waiting,
                        new ClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                startBoost();
                            }
                        }, dialog -> stopOnFail(dialog));
            }

            @Override
            public void onSuccess(AccResponse response) {
                // Runs first, because it may switch off processBoost and remove the ".*" route
                // domain from this response.
                verifyApkSignature(game, response);
                if (DebugActivity.forceWhiteList) {
                    response.whiteListBoost = true;
                }

                Boolean forceSystemStack = DebugActivity.forceSystemStack;
                if (forceSystemStack != null) {
                    response.networkStack = forceSystemStack ? "system" : "netguard";
                }

                if (response.clientIP != null) {
                    Logger.getInstance().info("BOOST", "公网IP为 " + response.clientIP);
                } else {
                    Logger.getInstance().error("BOOST", "获取公网IP失败");
                }

                List<String> localIds = ProxyManage.getAllLocalIds();
                // The current game is dropped so only other boosted games count as conflicts.
                localIds.remove(game.localId); // 当前加速则不需要考虑是否可以加速

                if (!localIds.isEmpty()) {
                    // Several local ids can share a gid, so the conflict logs list each gid once.
                    List<String> otherGids = new ArrayList<>();
                    for (String localId : localIds) {
                        String gid = Game.toGid(localId);
                        if (!otherGids.contains(gid)) {
                            otherGids.add(gid);
                        }
                    }

                    boolean hasOtherBoosted = ProxyManage.containBoostedBGBoostGames();
                    boolean containWhiteListBoostGames = ProxyManage.containWhiteListBoostGames();

                    // A background boost with no other background boost running, or any whitelist
                    // boost, conflicts with the others. A non-background boost conflicts with
                    // running background or whitelist boosts. Continue stops them and flags finish
                    // and restart, so the screen reopens once the VPN is torn down; cancelling
                    // finishes.
                    if ((response.vendingBackgroundBoost && !hasOtherBoosted) || response.whiteListBoost) {
                        showErrorMessageDialog(getString(R.string.remove_all_boosted_before_bg_boost), R.string.disconnect_and_continue, new ClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new BoostConflictBgCheckDialogContinueLog(game.gid, otherGids, false));
                                ProxyManage.stopAccelerationLocalIds(localIds);
                                BoostDetailActivity.this.restartRequested = true;
                                BoostDetailActivity.this.finishRequested = true;
                            }
                        }, dialog -> finishOnConflict(otherGids, dialog));
                        LogManager.getInstance().log(new BoostConflictBgCheckDialogDisplayLog(game.gid, otherGids, false));
                        return;
                    } else if ((!response.vendingBackgroundBoost && hasOtherBoosted) || containWhiteListBoostGames) {
                        showErrorMessageDialog(getString(R.string.remove_all_boosted_before_non_bg_boost), R.string.disconnect_and_continue, new ClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new BoostConflictBgCheckDialogContinueLog(game.gid, otherGids, true));
                                ProxyManage.stopAccelerationLocalIds(localIds);
                                BoostDetailActivity.this.restartRequested = true;
                                BoostDetailActivity.this.finishRequested = true;
                            }
                        }, dialog -> finishOnNonBgConflict(otherGids, dialog));
                        LogManager.getInstance().log(new BoostConflictBgCheckDialogDisplayLog(game.gid, otherGids, true));
                        return;
                    }
                }

                // The static CoreConfig values must be in place before the response is stored and
                // the speed test starts.
                AccConfig config = response.config;
                CoreConfig.mtu = config.mtu;
                CoreConfig.enableSproxyConfusion = config.enableSproxyConfusion;
                CoreConfig.keepAliveDurationWhenUnlock = config.keepAliveDurationWhenUnlock;
                CoreConfig.keepAliveDurationWhenLock = config.keepAliveDurationWhenLock;
                PackageSettings.setNetworkStack(response.networkStack);

                accResponse = response;
                startSpeedTest();
            }

            private void finishOnConflict(List<String> otherGids, DialogInterface dialogInterface) {
                LogManager.getInstance().log(new BoostConflictBgCheckDialogCanceledLog(game.gid, otherGids, false));
                finish();
            }

            private void finishOnNonBgConflict(List<String> otherGids, DialogInterface dialogInterface) {
                LogManager.getInstance().log(new BoostConflictBgCheckDialogCanceledLog(game.gid, otherGids, true));
                finish();
            }

            private void stopOnCancel(DialogInterface dialogInterface) {
                finish();
            }

            private void stopOnFail(DialogInterface dialogInterface) {
                finish();
            }
        }));
    }

    private void stopBoostOnStartFail(DialogInterface dialogInterface) {
        stopBoost();
    }

    private void cancelBoostDone() {
        setBoostDone(false);
    }

    private void stopOnSpeedTestNull(DialogInterface dialogInterface) {
        stopBoost();
    }

    /**
     * Gives the effect container the space under the toolbar: a 2000 px root with a 150 px toolbar
     * gives 1850 px.
     */
    private void resizeEffectView() {
        int height = binding.getRoot().getHeight() - binding.toolbar.getHeight();
        if (effectFragment.getContainerView() != null) {
            ViewGroup.LayoutParams params = effectFragment.getContainerView().getLayoutParams();
            params.height = height;
            effectFragment.getContainerView().setLayoutParams(params);
        }
    }

    private void onSpeedTestError(VolleyError volleyError) {
        LogManager.getInstance().log(new BoostFailedLog(ErrorCodeManager.ACC_SPEED_TEST_FAILED, game.gid, false));
    }

    /**
     * Leaves processBoost unchanged when it is off or the server skips the check, and also for a
     * virtual-only game with no installed matching package. Otherwise the installed packages are
     * verified against the game's signatures, and a failure removes the ".*" route domains.
     */
    private void verifyApkSignature(Game game, AccResponse accResponse) {
        if (!accResponse.processBoost) {
            Logger.getInstance().info("BOOST", "未开启进程加速，不需要验证签名");
            return;
        }
        if (!accResponse.checkApkSignature) {
            Logger.getInstance().info("BOOST", "服务端配置跳过验证签名");
            return;
        }

        List<String> packages = new ArrayList<>();
        for (AppInfo appInfo : AppInfoManager.getInstance().getAppInfos()) {
            if (game.match(appInfo.packageName)) {
                packages.add(appInfo.packageName);
            }
        }

        if (packages.isEmpty() && game.isVirtualGame()) {
            Logger.getInstance().info("BOOST", "纯容器化加速，不需要验证签名");
            return;
        }

        accResponse.processBoost = SignatureVerifier.verify(game.gid, packages, game.apkSignatures);
        if (accResponse.processBoost) {
            Logger.getInstance().info("BOOST", "允许进程加速");
        } else {
            Logger.getInstance().warn("BOOST", "关闭进程加速");
            for (Iterator<RouteDomain> iterator = accResponse.routeDomains.iterator(); iterator.hasNext(); ) {
                if (iterator.next().domain.equals(".*")) {
                    Logger.getInstance().warn("BOOST", "移除.*混合加速规则");
                    iterator.remove();
                }
            }
        }
    }

    // 双通道启用时，定时切换双通道开关
    private void scheduleDualChannelToggle() {
        // Any earlier timer is cancelled so only one toggle schedule exists.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Seconds to milliseconds: 30 gives 30000, and the first flip happens after one full
        // interval. The task runs on the Timer's own thread and only flips the stored setting.
        int interval = PackageSettings.getDualChannelIntervalSeconds() * 1000;
        if (interval > 0 && game.dualChannel) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PackageSettings.setDualChannelOn(!PackageSettings.isDualChannelOn());
                    Logger.getInstance().info("BOOST", "双通道开关：" + PackageSettings.isDualChannelOn());
                }
            }, interval, interval);
        }
    }

    /**
     * Stores the game when the database lacks it, because onCreate looks it up by local_id first.
     */
    private static void launchBoostDetail(Context context, Game game, String launchPackage, String jumpUrl) {
        Intent intent = new Intent(context, BoostDetailActivity.class);
        final String localId = game.localId;
        // 如果没有本地数据则把这个游戏加入数据库
        if (AppDatabase.getInstance().getGameDao().findByLocalId(localId) == null)
            GameStore.save(game);
        intent.putExtra("local_id", localId);
        intent.putExtra("launch_package", launchPackage);
        intent.putExtra("boost_jump_url", jumpUrl);
        context.startActivity(intent);
    }

    /**
     * Share logs success (result 0) for loggable platforms and cancel (result 2). Its message is
     * toasted unless the platform is WECHAT_FRIENDS or WECHAT_TIMELINE, where only result 3 shows
     * it. The shortcut item, ignored while boostDone is true, builds a shortcut for the merge
     * parent of an area game.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            ShareUtils.share(this, game.gid, (result, shareInfo, message) -> {
                Logger.getInstance().info("SHARE", "分享事件收集: result = [" + result + "], platform = [" + shareInfo.platform + "]");
                if (result == 0) {
                    if (SharePlatforms.isLoggable(shareInfo.platform)) {
                        LogManager.record(new ShareSuccessLog(shareInfo.id, shareInfo.platform, shareInfo.title, shareInfo.url, "app"));
                    }
                } else if (result == 2) {
                    LogManager.record(new ShareCancelClickLog(shareInfo.id, shareInfo.title, shareInfo.url, "app"));
                }
                if (StringUtils.isNotEmpty(message)) {
                    if ((result == 3 || !("WECHAT_FRIENDS".equals(shareInfo.platform) || "WECHAT_TIMELINE".equals(shareInfo.platform)))) {
                        UUToast.display(message);
                    }
                }
            });
            return true;
        } else if (item.getItemId() == R.id.shortcut) {
            if (!boostDone) {
                Game gameToBeShortcut = game;
                if (gameToBeShortcut.isAreaGame()) gameToBeShortcut = gameToBeShortcut.getParentMergeGame();
                if (gameToBeShortcut == null) return true;

                LogManager.getInstance().log(new AddBoostShortcutButtonClickLog(gameToBeShortcut.gid));
                final Game shortcutGame = gameToBeShortcut;
                new NamedShortcutTask(Collections.singletonList(shortcutGame)) {
                    @Override
                    public void onResult(boolean success) {
                        // Results toast only where SystemUtils.isShortcutSupported() is false.
                        if (SystemUtils.isShortcutSupported()) {
                            return;
                        }

                        if (success) {
                            UUToast.display(R.string.create_single_shortcut_success, shortcutGame.name);
                        } else {
                            UUToast.display(R.string.create_shortcut_failed);
                        }
                    }
                }.start();
            }
        }
        return false;
    }

    // 添加快捷方式提示框的确认按钮：确认后继续自动启动游戏
    private static class ShortcutClickListener extends ClickListener {
        private final BoostDetailActivity activity;
        private final boolean autoBoost;

        ShortcutClickListener(BoostDetailActivity activity, boolean autoBoost) {
            this.activity = activity;
            this.autoBoost = autoBoost;
        }

        @Override
        protected void onViewClick(View v) {
            // Only an auto boost starts the countdown, which then clears boostDone.
            if (autoBoost) {
                activity.showAutoLaunchCountdown(true, activity::resetBoostDone);
            }
        }
    }
}
