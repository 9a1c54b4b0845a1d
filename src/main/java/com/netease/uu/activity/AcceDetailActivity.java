/*
 * Runs one game's acceleration screen. When the game has no route yet, it walks a chain of checks
 * and async steps: network checks, fetching the node list, speed-testing and scoring nodes,
 * getting VPN consent, starting the VPN service and adding the game route. When a route already
 * exists, it shows the running session's stats instead. Steps that fail or need the user open
 * BottomDialogActivity with a request code, and onActivityResult retries, proceeds or finishes
 * according to that code and the result. Later outcomes arrive as EventBus events and a local
 * VPN-stopped broadcast, while the fields accResponse, nodes and selectedNode carry state between
 * steps and isProcessing locks the controls during a start or stop.
 */
package com.netease.uu.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.c.a.b.d_2;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.ps.framework.json.JsonHelper;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.ui.ViewUtils;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.SdkUtils;
import com.netease.uu.R;
import com.netease.uu.callback.ActionCallback;
import com.netease.uu.callback.HttpProxyCallback;
import com.netease.uu.callback.RequestListener;
import com.netease.uu.core.ApiUrls;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.core.GlobalConfig;
import com.netease.uu.core.UUApplication;
import com.netease.uu.data.EventTracker;
import com.netease.uu.data.GameManager;
import com.netease.uu.dialog.AcceUserGuideDialog;
import com.netease.uu.dialog.GameLauncher;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.DividerResultEvent;
import com.netease.uu.event.MainLinkResultEvent;
import com.netease.uu.event.Miui9VpnFailedEvent;
import com.netease.uu.event.NetworkStateChangedEvent;
import com.netease.uu.event.SingleAccStopEvent;
import com.netease.uu.event.VpnEstablishEvent;
import com.netease.uu.model.Acc;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.Config;
import com.netease.uu.model.Game;
import com.netease.uu.model.Host;
import com.netease.uu.model.Route;
import com.netease.uu.model.ShareInfo;
import com.netease.uu.model.response.AccResponse;
import com.netease.uu.request.AccListRequest;
import com.netease.uu.stats.AccFailureLog;
import com.netease.uu.stats.AccStopLog;
import com.netease.uu.stats.AccSuccessLog;
import com.netease.uu.task.ShortcutCreator;
import com.netease.uu.task.SpeedTester;
import com.netease.uu.utils.AccStatusHelper;
import com.netease.uu.utils.AppManager;
import com.netease.uu.utils.FlymeUtils;
import com.netease.uu.utils.GameAccHelper;
import com.netease.uu.utils.HelpUrls;
import com.netease.uu.utils.ImageUtils;
import com.netease.nis.basesdk.Logger;
import com.netease.uu.utils.PipUtils;
import com.netease.uu.utils.PromotionUtils;
import com.netease.uu.utils.ResponseValidator;
import com.netease.uu.utils.StatsReporter;
import com.netease.uu.utils.TimeFormatter;
import com.netease.uu.utils.UserSettings;
import com.netease.uu.utils.VivoUtils;
import com.netease.uu.utils.XiaomiUtils;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.vpn.ProxyModel;
import com.netease.uu.vpn.RouteModel;
import com.netease.uu.vpn.UUVpnService;
import com.netease.uu.vpn.VpnStateReceiver;
import com.netease.uu.widget.CircleProgressView;
import com.netease.uu.widget.UUSnackbar;
import com.netease.uu.widget.UUToast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the framework BaseActivity, which supplies getActivity, addRequest and the getRootLayout
 * and onNetworkStateChanged hooks overridden below.
 */
public class AcceDetailActivity extends BaseActivity {
    /**
     * Global scoring weights read once in onCreate; calculateScore takes ping, loss, load,
     * loadThreshold and isp from it.
     */
    private Config config;
    /**
     * Game taken from the launching Intent; onCreate finishes before any other use when it is
     * missing.
     */
    private Game game;
    @BindView(R.id.game_image)
    FrameLayout mGameImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.stop)
    Button mStop;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.circle_progress)
    CircleProgressView mCircleProgress;
    @BindView(R.id.percent)
    TextView mPercent;
    @BindView(R.id.time_des)
    TextView mTimeDes;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.delay_title)
    TextView mDelayTitle;
    @BindView(R.id.delay_text)
    TextView mDelayText;
    @BindView(R.id.reduce_text)
    TextView mReduceText;
    @BindView(R.id.promotion_text)
    TextView mPromotionText;
    @BindView(R.id.loading_container)
    View mLoadingContainer;
    @BindView(R.id.accelerate_container)
    View mAccelerateContainer;
    @BindView(R.id.anim_left)
    ImageView mAnimLeft;
    @BindView(R.id.anim_right)
    ImageView mAnimRight;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.add_shortcut)
    ImageView mAddShortcut;
    @BindView(R.id.launch_game_hint)
    View mLaunchGameHint;
    @BindView(R.id.launch_game_hint_text)
    TextView mLaunchGameHintText;
    @BindView(R.id.upgrade_notify)
    View mUpgradeNotify;
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.reduce_image)
    ImageView mReduceImage;
    @BindView(R.id.promotion_image)
    ImageView mPromotionImage;

    /**
     * Countdown snackbar built by launchGameAfterCountdown; onPause dismisses it if it is still
     * showing.
     */
    private UUSnackbar snackbar = null;
    /**
     * Dialog with the console proxy address; a new one replaces any displayed one, and
     * checkConsoleNetwork closes it when the Wi-Fi no longer matches.
     */
    private UUAlertDialog consoleDialog = null;
    /**
     * Network-changed warning from checkConsoleNetwork, closed before each new check so at most
     * one is displayed.
     */
    private UUAlertDialog networkDialog = null;
    /**
     * Set in onResume only when the shortcut hint has not been shown before, otherwise left null,
     * which is why the game image click handler checks it.
     */
    private com.a.a.a.a_2.h shortcutHint = null;

    /**
     * The progress ring animator currently in flight, or null; both its end and cancel listeners
     * reset it to null.
     */
    ObjectAnimator circleAnimator = null;

    /**
     * Validated node list response, kept for startSpeedTest to build targets and for addGameRoute
     * to build routes and hosts.
     */
    private AccResponse accResponse = null;
    /**
     * Node whose route is being added: first nodes[0], then nodes[1] after a first failed link.
     */
    private SpeedTester.Result selectedNode = null;
    /**
     * At most two speed-tested nodes with distinct IPs, best score first.
     */
    private List<SpeedTester.Result> nodes = new ArrayList<>();
    /**
     * Non-null from startSpeedTest until onSpeedTestDone accepts the results, so onDestroy can
     * stop a test still running.
     */
    private SpeedTester speedTester = null;

    private long accelerateDuration = -1; // -1 means never started
    /**
     * Set when the node list request is sent; the success report uses the time elapsed since then.
     */
    private long linkStartTime = -1;
    /**
     * Set only when onCreate starts a new acceleration; used for the total-time log line on
     * success.
     */
    private long accelerateStartTime = -1;

    /**
     * True while a start or stop is under way; blocks back, the stop button and the onResume hint
     * and console-network checks.
     */
    private boolean isProcessing = false;
    /**
     * Set when the whole VPN is asked to stop, so the VPN-stopped broadcast finishes the screen
     * without playing the stop animation.
     */
    private boolean isStopping = false;
    /**
     * Mirrors onResume/onPause; the pollers, the hint fade and the auto-launch all do nothing
     * while paused.
     */
    private boolean isResumed = false;
    /**
     * True when opened from a shortcut; a running session then launches the game at once, and a
     * new one skips the countdown.
     */
    private boolean fromShortcut = false;

    /**
     * Created during construction on the main thread, so runnables posted to it update views on
     * that thread.
     */
    private final android.os.Handler handler = new Handler();
    /**
     * Refreshes the duration text once a second; onResume and a successful link start it, and
     * onPause and playStopAnimation remove it.
     */
    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when paused or when no route has set accelerateDuration; the same
            // stored value is formatted on every tick.
            if (isResumed && accelerateDuration != -1) {
                mTime.setText(TimeFormatter.format(accelerateDuration));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fades the launch hint out over 200 ms; updateRouteInfo posts it two seconds after the hint
     * has faded in.
     */
    private final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (isResumed) {
                mLaunchGameHint.animate().setDuration(200).alpha(0).setListener(new
                        AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha is put back to 1 after hiding, so the view is not left transparent
                        // for any later showing.
                        mLaunchGameHint.setVisibility(View.GONE);
                        mLaunchGameHint.setAlpha(1);
                    }
                }).start();
            }
        }
    };

    /**
     * Polls the live latency and loss of the current proxy node every 5 seconds while resumed and
     * shows them.
     */
    private final Runnable latencyUpdater = new Runnable() {
        @Override
        public void run() {
            if (isResumed) {
                try {
                    ProxyModel proxyModel = ProxyManage.getProxyModel(game.gid);
                    // With no proxy for this game it returns without rescheduling, so polling
                    // stops until onResume or a link success runs it again.
                    if (proxyModel == null) return;
                    String ip = proxyModel.acc.ip;
                    if (ip != null) {
                        // Each tick probes the proxy IP at port 9999 with a new SpeedTester,
                        // separate from the startup test.
                        new SpeedTester().addTarget(new SpeedTester.Target(InetAddress.getByName
                                (ip), 9999)).setListener(new SpeedTester.Listener() {
                            @Override
                            public void onFinished(final List<SpeedTester.Result> results) {
                                if (!results.isEmpty()) {
                                    // Switches to the handler's thread before touching the shared
                                    // route model and the views.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RouteModel routeModel = ProxyManage.getRouteModel(game.gid);
                                            // Only the first result is used; its loss fraction
                                            // becomes a whole percentage, for example 0.25 becomes
                                            // 25, and both figures are written into the route
                                            // model as well as shown.
                                            if (routeModel != null && results.get(0) != null) {
                                                // 丢包率取百分比
                                                routeModel.loss = (int) (results.get(0).loss * 100);
                                                routeModel.delay = results.get(0).delay;
                                                mReduceText.setText(String.valueOf(routeModel.loss));
                                                mDelayText.setText(String.valueOf(routeModel.delay));
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(int portCount) {
                            }

                            @Override
                            public void onError(Throwable t) {
                            }
                        }).start();
                    }
                } catch (UnknownHostException e) {
                    // A resolution failure is reported, but the reschedule below still runs, so
                    // polling goes on.
                    e.printStackTrace();
                    CrashHandler.uploadCatchedException(e);
                }
                // Keeps polling every 5 seconds until the activity finishes; onPause removes the
                // pending run.
                if (!isFinishing()) {
                    handler.postDelayed(this, 5000);
                }
            }
        }
    };

    /**
     * Builds the Intent that onCreate reads back: the game parcelable under "game" and the
     * shortcut flag under "from_shortcut".
     */
    public static Intent createIntent(Context context, Game game, boolean fromShortcut) {
        Intent intent = new Intent(context, AcceDetailActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("from_shortcut", fromShortcut);
        return intent;
    }

    /**
     * Normal entry point from inside the app, so fromShortcut is false.
     */
    public static void launch(Context context, Game game) {
        Logger.log("启动游戏加速: " + game.name);
        context.startActivity(createIntent(context, game, false));
    }

    /**
     * With countdown, it shows a 3-second snackbar whose text steps through 2, 1 and 0 at
     * one-second intervals, and launches the game only if the snackbar times out while resumed.
     * Without countdown, it launches at once if resumed. The callback runs in both paths, and in
     * the countdown path on any dismissal; callers use it to unlock the controls.
     */
    private void launchGameAfterCountdown(boolean countdown, final ActionCallback callback) {
        if (countdown) {
            snackbar = UUSnackbar.makeSuccess(getRootLayout(), getString(R.string.auto_launch, 2), 3000, null);
            snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<UUSnackbar>() {
                @Override
                public void onDismissed(UUSnackbar transientBottomBar, int event) {
                    // Only a timeout dismissal launches the game; the dismissal done by onPause
                    // skips the launch but still runs the callback.
                    if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT && isResumed) {
                        GameLauncher.launch(getActivity(), game);
                    }
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            snackbar.show();
            // These two timed text updates match the snackbar's 3000 ms lifetime, so the number
            // reaches 0 just before it closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.setText(getString(R.string.auto_launch, 1));
                }
            }, 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.setText(getString(R.string.auto_launch, 0));
                }
            }, 2000);
        } else {
            if (isResumed) {
                GameLauncher.launch(getActivity(), game);
            }
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 16 and up the layout draws behind the status bar; from API 21 the status bar is
        // also made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.activity_acce_detail);
        ButterKnife.bind(this);

        // Both extras come from createIntent; a missing game or config aborts before any receiver
        // is registered.
        game = getIntent().getParcelableExtra("game");
        fromShortcut = getIntent().getBooleanExtra("from_shortcut", false);
        config = GameManager.getInstance().getConfig();
        if (game == null || config == null) {
            Logger.log("启动加速参数异常");
            UUToast.display(getApplicationContext(), R.string.acce_error_launch);
            finish();
            return;
        }

        // Registration happens only after validation; onDestroy unregisters both and catches the
        // broadcast side's IllegalArgumentException.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(vpnStateListener, new IntentFilter
                ("ACTION_VPN_STOPPED"));
        EventBus.getDefault().register(eventReceiver);

        mTitle.setText(game.name);
        // The icon is requested at the accelerate_inner_radius dimension for both width and
        // height; the callback sets the bitmap it receives as the image frame's background.
        int diameter = getResources().getDimensionPixelSize(R.dimen.accelerate_inner_radius);
        com.c.a.b.a.e size = new com.c.a.b.a.e(diameter, diameter);
        String url = ImageUtils.getSizedImageUrl(getApplicationContext(), R.dimen.accelerate_inner_radius,
                game.iconUrl);
        d_2.a().a(url, size, new com.c.a.b.f.d() {
            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                ViewUtils.setBackground(mGameImage, new BitmapDrawable(getResources(), loadedImage));
            }
        });
        // Stopping needs confirmation: request 129 comes back through onActivityResult, and clicks
        // are ignored during a start or stop.
        mStop.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (!isProcessing) {
                    BottomDialogActivity.start(getActivity(), 129,
                            getString(R.string.acce_stop_hint), getString(R.string.stop_acce),
                            getString(R.string.cancel), true);
                }
            }
        });
        mBack.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                if (!isProcessing) {
                    finish();
                }
            }
        });
        // Shows the upgrade badge as soon as any installed game reports an upgrade state; the loop
        // stops at the first one.
        for (Game g : AppManager.getInstance().getInstalledGames()) {
            if (g.isUpgradeState()) {
                mUpgradeNotify.setVisibility(View.VISIBLE);
                break;
            }
        }

        // A route model for this game means an acceleration is already running, so the screen only
        // displays it; otherwise the start chain begins with fetchAccConfig and the controls stay
        // locked.
        RouteModel routeModel = ProxyManage.getRouteModel(game.gid);
        if (routeModel == null) { // not accelerating
            accelerateStartTime = System.currentTimeMillis();
            Logger.log("开始加速游戏: " + game.name);
            resetStatsViews();
            updateControls(true);
            fetchAccConfig();
        } else {
            updateRouteInfo(routeModel, false);
            updateControls(false);
            // Coming from a shortcut into a running session launches the game right away; console
            // games are skipped, as in the game image handler, which shows the console address for
            // them instead.
            if (fromShortcut && !game.isConsole) {
                GameLauncher.launch(getActivity(), game);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Both pollers restart only when a route exists, and each one then reschedules itself.
        RouteModel routeModel = ProxyManage.getRouteModel(game.gid);
        if (routeModel != null) {
            latencyUpdater.run();
            timeUpdater.run();
        }

        // Skipped during a start or stop, so neither the hint nor the console dialog covers the
        // progress.
        if (!isProcessing) {
            // Shown at most once: the flag is stored right after the hint is built.
            if (!UserSettings.isShortcutHintShown()) {
                int horizontalPadding = getResources().getDimensionPixelSize(R.dimen
                        .shortcut_horizontal_padding);
                int verticalPadding = getResources().getDimensionPixelSize(R.dimen
                        .shortcut_vertical_padding);
                shortcutHint = com.a.a.a.a_2.a(this, mAddShortcut)
                        .a(com.a.a.a.a_2.a_3.CENTER)
                        .a(new com.a.a.a.a_2.b_2(400L))
                        .a(true)
                        .a(ActivityCompat.getColor(getActivity(), R.color.colorAccent))
                        .b(getResources().getDimensionPixelSize(R.dimen.shortcut_hint_corner))
                        .a(com.a.a.a.a_2.f.BOTTOM)
                        .c(ActivityCompat.getColor(getActivity(), R.color.white))
                        .a(getString(R.string.shortcut_hint))
                        .a(2, 12.0f)
                        .a(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                        .d(Gravity.START)
                        .a();
                UserSettings.setShortcutHintShown();
            }
            // Re-checks the console Wi-Fi on every resume, in case the network changed while the
            // screen was in the background.
            checkConsoleNetwork();
        }
    }

    @Override
    protected void onPause() {
        // Pollers are removed before pausing; onResume posts them again when a route still exists.
        handler.removeCallbacks(latencyUpdater);
        handler.removeCallbacks(timeUpdater);
        // Dismissing a countdown in progress cancels the auto-launch, because it is not a timeout,
        // and the explicit updateControls(false) unlocks the controls.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            updateControls(false);
        }
        super.onPause();
        // isResumed is cleared last, after the snackbar has been handled.
        isResumed = false;
    }

    /**
     * Puts the stats in their empty state for a new start: "--" placeholders, hidden trend icons,
     * and no help link on the delay title.
     */
    private void resetStatsViews() {
        mTimeDes.setText(R.string.acce_duration);
        mTime.setText("--");
        mReduceText.setText("--");
        mReduceImage.setVisibility(View.GONE);
        mPromotionText.setText("--");
        mPromotionImage.setVisibility(View.GONE);
        mDelayText.setText("--");
        mDelayTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delay, 0, 0, 0);
        mDelayTitle.setOnClickListener(null);
    }

    /**
     * Fills the stats from the route model once a link exists, wires the delay help link and the
     * game image action, shows the launch hint, and moves from the loading view to the accelerate
     * view, animated or at once.
     */
    private void updateRouteInfo(RouteModel routeModel, boolean animate) {
        mPercent.setText(String.valueOf(100));
        // accelerateDuration is given routeModel.startTime, and timeUpdater keeps formatting this
        // same value every second.
        accelerateDuration = routeModel.startTime;
        mTimeDes.setText(R.string.acce_duration);
        mTime.setText(TimeFormatter.format(accelerateDuration));
        mReduceText.setText(String.valueOf(routeModel.loss));
        mReduceImage.setVisibility(View.VISIBLE);
        mPromotionText.setText(String.valueOf(routeModel.promotion));
        mPromotionImage.setVisibility(View.VISIBLE);
        mDelayText.setText(String.valueOf(routeModel.delay));
        mDelayTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                .ic_delay, 0, R.drawable.ic_explain, 0);
        mDelayTitle.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                WebViewActivity.start(AcceDetailActivity.this.getActivity(), "", HelpUrls.getDelayHelpUrl(), null);
            }
        });
        // Records the last accelerated game and, when known, the selected node id.
        EventTracker tracker = new EventTracker(this);
        tracker.put("last_game", game.gid);
        if (selectedNode != null) {
            tracker.put("last_acc", selectedNode.target.acc.id);
        }
        tracker.commit();
        // A tap on the game image first handles the shortcut hint if one was built, then shows the
        // console address for console games or launches the game otherwise.
        mGameImage.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View view) {
                if (shortcutHint != null) {
                    shortcutHint.d();
                }
                if (game.isConsole) {
                    showConsoleAddress(false);
                } else {
                    GameLauncher.launch(view.getContext(), game);
                }
            }
        });
        if (game.isConsole) {
            mLaunchGameHintText.setText(R.string.click_to_see_detail);
        } else {
            mLaunchGameHintText.setText(R.string.click_to_launch_game);
        }
        // The launch hint appears on at most three route displays across sessions: stored counts
        // 0, 1 and 2 show it and store 1, 2 and 3, and from 3 on it is skipped.
        int count = UserSettings.getLaunchGameHintCount();
        if (count < 3) {
            UserSettings.setLaunchGameHintCount(++count);
            // Waits for the hint's first frame so the fade can start from alpha 0; returning false
            // skips that one draw, so the hint never flashes at full opacity.
            mLaunchGameHint.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                    .OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mLaunchGameHint.getViewTreeObserver().removeOnPreDrawListener(this);
                    mLaunchGameHint.setAlpha(0);
                    mLaunchGameHint.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Leaves the hint visible for two seconds after it has faded in, then
                            // hideHintRunnable fades it out.
                            handler.postDelayed(hideHintRunnable, 2000);
                        }
                    }).setDuration(200).start();
                    return false;
                }
            });
            mLaunchGameHint.setVisibility(View.VISIBLE);
        }

        // The animated path is used right after a fresh link; a running session opened from
        // onCreate jumps straight to the final state.
        if (animate) {
            mLoadingContainer.animate().scaleX(0.6f).scaleY(0.6f).alpha(0).setDuration(400).start();
            mAccelerateContainer.animate().rotation(0).alpha(1).setDuration(400).start();
            // The frame animations start only after the 400 ms container transition has finished.
            mAnimLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimations();
                }
            }, 400);
        } else {
            mLoadingContainer.setScaleX(0.6f);
            mLoadingContainer.setScaleY(0.6f);
            mLoadingContainer.setAlpha(0);
            mAccelerateContainer.setRotation(0);
            mAccelerateContainer.setAlpha(1);
            startAnimations();
        }
    }

    /**
     * Starts whichever of the two side images holds an AnimationDrawable; other drawables are left
     * as they are.
     */
    private void startAnimations() {
        Drawable drawable = mAnimLeft.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        drawable = mAnimRight.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Ends the session display: both pollers are removed, stop is hidden, and the ring runs down
     * to 0 over 400 ms with isStopping true, so the activity finishes when that animation ends.
     */
    private void playStopAnimation() {
        mTimeDes.setText(getString(R.string.total_acce_duration_prefix, game.name));
        handler.removeCallbacks(timeUpdater);
        handler.removeCallbacks(latencyUpdater);
        mStop.setVisibility(View.INVISIBLE);
        animateProgress(0, true, 400, false);
    }

    /**
     * Checks run in a fixed order, and each failing check opens its own dialog: a console game
     * without Wi-Fi gets 135, no network gets 127, and mobile data without stored consent gets
     * 124. Only when all checks pass is the node list requested. A confirm on 124, 127, 125, 126
     * or 131 calls this method again.
     */
    private void fetchAccConfig() {
        boolean allowMobileData = UserSettings.isMobileDataAllowed();
        if (game.isConsole && !NetworkUtils.isWifi(getActivity())) {
            BottomDialogActivity.start(getActivity(), 135, getString(R.string
                    .console_connect_wifi), getString(R.string.connect_wifi), getString(R.string
                    .cancel), true);
        } else if (!NetworkUtils.isAvailable(getActivity())) {
            Logger.log("获取加速配置但没有网络");
            logAccelerationError("network unavailable");
            BottomDialogActivity.start(getActivity(), 127, getString(R.string.acce_error_network),
                    getString(R.string.carry_on), getString(R.string.cancel), true);
        } else if (!NetworkUtils.isWifi(getActivity()) && !allowMobileData) { // 没wifi
            // On confirm, the 124 branch stores the mobile-data consent before retrying, so this
            // prompt is not shown again.
            Logger.log("在移动网络下尝试获取加速配置，显示提示");
            BottomDialogActivity.start(getActivity(), 124, getString(R.string.acce_with_mobile_network),
                    getString(R.string.carry_on), getString(R.string.cancel), true);
        } else {
            // Records the link start and sweeps the ring toward 99 over 5 s, slowing down, so it
            // cannot show 100 before the link succeeds.
            linkStartTime = System.currentTimeMillis();
            animateProgress(99, false, 5000, true);
            mTimeDes.setText(R.string.fetching_network_info);
            addRequest(new AccListRequest(game.gid, new RequestListener() {
                @Override
                public void onResponse(Object response) {
                    handleAccResponse((AccResponse) response);
                }

                public void handleAccResponse(AccResponse response) {
                    // An invalid response opens dialog 125; a confirm there calls fetchAccConfig
                    // again.
                    if (ResponseValidator.isValid(response)) { // check valid
                        Logger.log("加速配置合法");
                        // 存储加速相关配置
                        GlobalConfig.mtu = response.config.mtu;
                        GlobalConfig.routeDomainDns = response.config.routeDomainDns;
                        GlobalConfig.keepAliveDuration = response.config.keepAliveDuration;
                        GlobalConfig.disallowedApplications = response.config.disallowedApplications;

                        // The GlobalConfig values are set first because addGameRoute later reads
                        // GlobalConfig.routeDomainDns; the response itself feeds the speed test.
                        accResponse = response;
                        startSpeedTest();
                    } else {
                        Logger.log("加速配置不合法");
                        logAccelerationError("acc list response invalid");
                        BottomDialogActivity.start(getActivity(), 125, getString(R.string
                                        .acce_error_server_fault), getString(R.string.keep_waiting),
                                getString(R.string.cancel), true);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport error is handled like an invalid response, through dialog 125.
                    Logger.log("获取加速配置时发生网络错发生网络错误：" + error
                            .getMessage());
                    error.printStackTrace();
                    logAccelerationError("get acc list response failed");
                    BottomDialogActivity.start(getActivity(), 125, getString(R.string
                                    .acce_error_network), getString(R.string
                                    .keep_waiting),
                            getString(R.string.cancel), true);
                }
            }));
        }
    }

    /**
     * Moves the progress ring to fractionComplete on the same percentage scale shown in mPercent.
     * It first cancels any running animator, and only a target of 0 may move the ring backwards. A
     * duration of 0 or less sets the value at once.
     */
    private void animateProgress(float fractionComplete, final boolean isStopping, long
            duration, boolean accelerateDecelerate) {
        if (circleAnimator != null && circleAnimator.isRunning()) {
            circleAnimator.cancel();
        }
        // Example: with the ring at 60, a target of 99 animates, a target of 50 returns here
        // unchanged, and a target of 0 still animates down.
        if (fractionComplete > 0 && mCircleProgress.getProgress() > fractionComplete) {
            // 进度只在归零时回退
            return;
        }
        if (duration > 0) {
            circleAnimator = ObjectAnimator.ofFloat(mCircleProgress, "progress", fractionComplete);
            if (circleAnimator != null) {
                circleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        circleAnimator = null;
                        // This isStopping is the parameter, not the field; only playStopAnimation
                        // passes true, which makes the end of the animation finish the activity.
                        if (isStopping) {
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        circleAnimator = null;
                    }
                });
                circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The text follows the animated value truncated, so 98.7 shows as 98.
                        float value = (float) animation.getAnimatedValue();
                        mPercent.setText(String.valueOf((int) value));
                    }
                });
                circleAnimator.setDuration(duration);
                if (accelerateDecelerate) {
                    // A factor of 2 makes the sweep start fast and slow down sharply near the
                    // target.
                    circleAnimator.setInterpolator(new DecelerateInterpolator(2));
                }
                circleAnimator.start();
            }
        } else {
            mCircleProgress.setProgress(fractionComplete);
            mPercent.setText(String.valueOf((int) fractionComplete));
        }
    }

    private void startSpeedTest() {
        // Without a node list there is nothing to test, so the screen finishes with a toast.
        if (accResponse == null) {
            UUToast.display(getApplicationContext(), R.string.acce_error_acc_null);
            finish();
        } else {
            // init speed tester
            nodes = new ArrayList<>();
            selectedNode = null;
            // Node results from any earlier attempt are dropped, so a retry picks from fresh
            // measurements.
            speedTester = new SpeedTester();
            speedTester.setListener(new SpeedTester.Listener() {
                @Override
                public void onFinished(final List<SpeedTester.Result> results) {
                    // init scores
                    for (SpeedTester.Result node : results) {
                        node.score = calculateScore(node);
                    }
                    // sort the list
                    Collections.sort(results, new Comparator<SpeedTester.Result>() {
                        public int compare(SpeedTester.Result node1, SpeedTester.Result node2) {
                            return node2.score - node1.score;
                        }
                    });
                    // group nodes by score, shuffle nodes with the same score
                    List<SpeedTester.Result> temp = new ArrayList<>();
                    Map<Integer, List<SpeedTester.Result>> nodeMap = new HashMap<>();
                    for (SpeedTester.Result node : results) {
                        if (nodeMap.get(node.score) == null) {
                            nodeMap.put(node.score, new ArrayList<SpeedTester.Result>());
                        }
                        nodeMap.get(node.score).add(node);
                    }

                    // Shuffling inside each score group means tied nodes come out in random order,
                    // so ties do not always favour the same server.
                    for (List<SpeedTester.Result> list : nodeMap.values()) {
                        Collections.shuffle(list);
                    }

                    List<Integer> keys = new ArrayList<>(nodeMap.keySet());
                    Collections.sort(keys, new Comparator<Integer>() {
                        public int compare(Integer key1, Integer key2) {
                            return key2 - key1;
                        }
                    });

                    // Example: scores 300, 300 and 250 give keys [300, 250]; the two 300 nodes
                    // come out in random order, followed by the 250 node.
                    for (Integer key : keys) {
                        temp.addAll(nodeMap.get(key));
                    }

                    JsonHelper parser = new JsonHelper();
                    for (SpeedTester.Result resultNode : temp) {
                        Logger.log("测速结果(节点: " + resultNode.target.acc.ip + ":" +
                                resultNode.target.acc.port + ", 延迟: " + resultNode.delay
                                + ", 丢包率: " + resultNode.loss + ", 最后得分: " +
                                calculateScore(resultNode) + ") => "
                                + parser.toJson(resultNode.target.acc));
                        // Keeps the first two entries whose IPs differ, so a second port on an IP
                        // already chosen is skipped and the fallback is a different host. Example:
                        // A:1 (300), A:2 (300), B (250) gives [A:1, B].
                        if (nodes.size() < 2) {
                            boolean hasAdded = false;
                            for (SpeedTester.Result selectedNode : nodes) {
                                if (selectedNode.target.acc.ip.equals(resultNode.target.acc.ip)) {
                                    hasAdded = true;
                                    break;
                                }
                            }
                            if (!hasAdded) {
                                nodes.add(resultNode);
                            }
                        }
                    }
                    mTimeDes.setText(R.string.enter_acce_tunnel);
                    onSpeedTestDone();
                }

                @Override
                public void onProgress(int portCount) {

                }

                @Override
                public void onError(Throwable t) {
                    // A failed test still goes through onSpeedTestDone, where the empty node list
                    // opens dialog 126.
                    t.printStackTrace();
                    Logger.log("测速失败: " + t);
                    onSpeedTestDone();
                }
            });
            // Each node becomes a port-9999 target tagged with its Acc so results can be scored;
            // addresses that fail to resolve are left out of the test.
            for (Acc acc : accResponse.acc) {
                try {
                    SpeedTester.Target host = new SpeedTester.Target(
                            InetAddress.getByName
                                    (acc.ip), 9999);
                    host.acc = acc;
                    speedTester.addTarget(host);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    CrashHandler.uploadCatchedException(e);
                }
            }
            speedTester.start();
            // The status text is set after start(), while the results arrive later through the
            // listener.
            mTimeDes.setText(R.string.picking_acce_node);
        }
    }

    private void onSpeedTestDone() {
        // Having no test or no usable node is a network failure, and a confirm on 126 starts again
        // from fetchAccConfig.
        if (speedTester == null || nodes.isEmpty()) {
            Logger.log("测速失败");
            logAccelerationError("speed test failed");
            BottomDialogActivity.start(getActivity(), 126, getString(R.string.acce_error_network),
                    getString(R.string.keep_waiting),
                    getString(R.string.cancel), true);
        } else {
            // Clearing speedTester marks the results as consumed, so onDestroy has nothing to
            // stop.
            speedTester = null;
            // The best-scoring node is tried first; the link failure handler falls back to
            // nodes[1] when there is one.
            selectedNode = nodes.get(0);
            for (SpeedTester.Result node : nodes) {
                Acc acc = node.target.acc;
                Logger.log("选择路由节点 " + acc.ip + ":" + acc.port + "(" +
                        calculateScore(node) + ")");
            }

            // When the VPN could not be prepared, an overlay on screen gets the retry dialog 130,
            // and any other cause gets 126.
            if (!prepareVpn()) {
                if (GlobalConfig.isScreenObscured()) {
                    Logger.log("检测到屏幕浮层，显示提示");
                    logAccelerationError("screen obscured");
                    BottomDialogActivity.start(getActivity(), 130, getString(R.string
                            .acce_error_screen_obscured), getString(R.string.retry),
                            getString(R.string.cancel), true);
                } else {
                    Logger.log("开启VPN失败");
                    logAccelerationError("start vpnservice failed");
                    BottomDialogActivity.start(getActivity(), 126, getString(R.string
                                    .acce_error_start_vpn_failed), getString(R.string.keep_waiting),
                            getString(R.string.cancel), true);
                }
            }
        }
    }

    // return whether is prepared
    private boolean prepareVpn() {
        // There are three outcomes. If the service is already running, the route is added
        // directly. If consent is needed, the system dialog is started and its result comes back
        // as request 123. If consent already exists, the 123 handling is run inline. false means
        // neither the dialog nor the service was started.
        boolean isPrepared = true;

        if (UUVpnService.isRunning()) {
            Logger.log("VpnService已开启");
            addGameRoute(); // when UUVpnService running, we need not a vpn permission
        } else {
            try {
                // prepare returns an Intent when the user must grant consent, and null when this
                // app already holds it.
                Intent intent = VpnService.prepare(AcceDetailActivity.this);
                if (intent != null) {
                    // With an overlay on screen the consent dialog is not started; the caller
                    // shows the screen-obscured dialog instead.
                    if (GlobalConfig.isScreenObscured()) {
                        isPrepared = false;
                    } else {
                        try {
                            Logger.log("显示Vpn授权对话框");
                            startActivityForResult(intent, 123);
                        } catch (ActivityNotFoundException e) {
                            Logger.log("系统Vpn功能被阉割: com.android.vpndialogs/com.android.vpndialogs" +
                                    ".ConfirmDialog not found");
                            UUToast.display(getApplicationContext(), R.string.acce_error_not_support);
                            finish();
                            isPrepared = false;
                        }
                    }
                } else {
                    // Consent already exists, so the RESULT_OK path of request 123 is run directly
                    // to start the service.
                    onActivityResult(123, RESULT_OK, null);
                }
            } catch (NullPointerException | IllegalStateException e) {
                Logger.log("调用VpnService.prepare(this)时发生NPE异常或状态异常");
                e.printStackTrace();
                CrashHandler.uploadCatchedException(e);
                isPrepared = false;
            }
        }

        return isPrepared;
    }

    /**
     * Builds the game's route model from the selected node and the node list response and hands it
     * to ProxyManage. Missing state or a rejected route opens dialog 125, which retries from
     * fetchAccConfig.
     */
    private void addGameRoute() {
        if (selectedNode == null) {
            Logger.log("测速结果为 null");
            logAccelerationError("speed test result null");
            BottomDialogActivity.start(getActivity(), 125, getString(R.string.acce_error_system_error),
                    getString(R.string.keep_waiting), getString(R.string.cancel), true);
        } else if (accResponse == null) {
            Logger.log("加速配置为 null");
            logAccelerationError("acc list response null");
            BottomDialogActivity.start(getActivity(), 125, getString(R.string.acce_error_system_error),
                    getString(R.string.keep_waiting), getString(R.string.cancel), true);
        } else {
            Acc acc = selectedNode.target.acc;
            // 为当前游戏适配路由
            Logger.log("开始添加路由段");
            // New lists keep added routes out of accResponse's own lists, but the Host objects are
            // shared, so the SNI fill below writes into them.
            List<Route> routes = new ArrayList<>(accResponse.route);
            Logger.log("初始化Hosts加速与SNI加速");
            List<Host> hosts = new ArrayList<>(accResponse.hosts);

            // A host with no destination takes the node's SNI IP, so the tunnel step below also
            // routes to that IP.
            for (Host host : hosts) {
                // SNI 路由
                if (host.destination.length == 0 && acc.sniIp != null) {
                    host.destination = new String[]{acc.sniIp};
                }
                // ACC_TUNNEL加速
                if (host.accTunnel) {
                    for (String destination : host.destination) {
                        Route route = new Route(destination, "255.255.255.255", true);
                        if (!routes.contains(route)) {
                            routes.add(route);
                        }
                    }
                }
            }
            Logger.log("创建路由列表");
            List<String> domains = new ArrayList<>(accResponse.routeDomains);
            // Domain routing needs its DNS server reached through the tunnel, so a host route to
            // GlobalConfig.routeDomainDns is added whenever a route domain exists.
            if (!domains.isEmpty()) {
                routes.add(new Route(GlobalConfig.routeDomainDns, "255.255.255.255", true));
            }

            Logger.log("路由数量为 " + routes.size());

            // The first-ranked node is registered with weight 2 and the fallback node with weight
            // 1.
            int weight = nodes.indexOf(selectedNode) == 0 ? 2 : 1;
            if (!ProxyManage.addGameRoute(acc, new RouteModel(game
                    .gid, routes, domains, hosts, game.wifi4gAssist), weight)) {
                Logger.log("添加路由失败");
                logAccelerationError("add game route failed");
                BottomDialogActivity.start(getActivity(), 125, getString(R.string.acce_error_system_error),
                        getString(R.string.keep_waiting), getString(R.string.cancel), true);
            }
        }
    }

    /**
     * Scores a node from latency, loss, load and the node's own weight; higher is better, and 0
     * means unusable.
     */
    private int calculateScore(SpeedTester.Result result) {
        int score = 0;
        // A loss of exactly 1 means no reply came back, and the score stays 0.
        if (result.loss != 1) {
            // Latency adds config.ping minus delay, or nothing when delay exceeds config.ping, and
            // loss adds config.loss times the delivered fraction. Example: ping 200, delay 50,
            // loss weight 100 and loss 0.1 give 150 + 90 = 240.
            int points = (int) ((result.delay <= config.ping ? config.ping - result.delay : 0)
                    + config.loss * (1 - result.loss));
            // 分段处理负载
            Acc acc = result.target.acc;
            // Example: total 100 and loadThreshold 0.8 give a threshold of 80 online users.
            int threshold = (int) (acc.total * config.loadThreshold);
            if (acc.online < threshold) { // 在负载阈值以下
                points += config.load;
            } else if (acc.online > acc.total) { // 超过总负载的直接叉掉
                points += 0;
            } else { // 在负载阈值与总负载之间
                // A zero-width band would divide by zero, so the method returns 0 at once (score
                // is still 0 at this point).
                if (acc.total == threshold) {
                    return score;
                }
                // Between the threshold and the total, the load bonus drops linearly. Example:
                // online 90, threshold 80, total 100 and load 50 add (1 - 10/20) * 50 = 25, so 240
                // becomes 265.
                points = (int) (points + (1 - (float) (acc.online - threshold) / (acc.total - threshold))
                        * config.load);
            }
            // Example: isp 100 and node weight 50 add 50, so the final score is 50 + 265 = 315.
            score = config.isp * acc.weight / 100 + points;
        }
        return score;
    }

    /**
     * Central switch for every dialog and system result: each request code names the step that
     * opened it, and the branch retries, proceeds or finishes. Request 123 is the VPN consent
     * result, whether from the system or from prepareVpn's inline call.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        Logger.log("加速详情：检查回调");

        if (request == 123) {
            if (result == RESULT_CANCELED) {
                // When consent is refused, the device's always-on VPN setting is read; if it names
                // an installed app, that app's title goes into the message.
                String alwaysOnVpn = Settings.Secure.getString(this.getContentResolver(), "always_on_vpn_app");
                String alwaysOnVpnTitle = null;
                for (AppInfo app : AppManager.getInstance().getInstalledApps()) {
                    if (app.packageName.equals(alwaysOnVpn)) {
                        alwaysOnVpnTitle = app.title;
                        break;
                    }
                }
                // The settings shortcut dialog 134 is offered only when an always-on app was
                // found, the SDK supports always-on VPN and the VPN settings screen resolves;
                // otherwise the retry dialog 130 appears.
                if (alwaysOnVpnTitle != null && SdkUtils.supportsAlwaysOnVpn() && IntentUtils.canResolve(
                        getApplicationContext(), new Intent(Settings.ACTION_VPN_SETTINGS))) {
                    logAccelerationError("vpn always-on");
                    BottomDialogActivity.start(getActivity(), 134, getString(R.string
                                    .acce_error_always_on_placeholder, alwaysOnVpnTitle),
                            getString(R.string.go_to_settings),
                            getString(R.string.cancel), true);
                } else {
                    logAccelerationError("vpn permission cancel");
                    BottomDialogActivity.start(getActivity(), 130, getString(R.string
                                    .acce_error_no_vpn_permission), getString(R.string.retry),
                            getString(R.string.cancel), true);
                }
            } else {
                Logger.log("开启VpnService");
                // The service start is asynchronous; its outcome comes back as events handled by
                // eventReceiver, such as the divider, VPN establish and main link results.
                Intent intent = new Intent(getActivity(), UUVpnService.class);
                intent.putExtra("is_from_user", true);
                startService(intent);
            }
        } else if (request == 124) {
            // Result 10086 is the one that proceeds in every dialog branch below; other results
            // mostly finish the screen.
            if (result == 10086) {
                UserSettings.setMobileDataAllowed();
                fetchAccConfig();
            } else {
                finish();
            }
        } else if (request == 127) {
            if (result == 10086) {
                fetchAccConfig();
            } else {
                finish();
            }
        } else if (request == 125) {
            if (result == 10086) {
                fetchAccConfig();
            } else {
                finish();
            }
        } else if (request == 126) {
            if (result == 10086) {
                fetchAccConfig();
            } else {
                finish();
            }
        } else if (request == 128) {
            // For 128, a retry restarts from fetchAccConfig. A decline stops the whole VPN when no
            // other game is accelerated; isStopping then makes the VPN-stopped broadcast finish
            // the screen.
            if (result == 10086) {
                Logger.log("重连mainlink");
                fetchAccConfig();
            } else if (UUVpnService.isRunning()) {
                if (ProxyManage.getAcceleratedGids().isEmpty()) {
                    isStopping = true;
                    mStop.setEnabled(false);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(
                            "ACTION_STOP_VPN"));
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (request == 129) {
            // For 129, a confirm stops only this game and locks the controls; finishing is left to
            // the stop events handled in eventReceiver. A decline does nothing.
            if (result == 10086) {
                if (UUVpnService.isRunning()) {
                    updateControls(true);
                    // stop accelerate service
                    RouteModel routeModel = ProxyManage.getRouteModel(game.gid);
                    ProxyManage.stopAcceleration(game);
                    GameAccHelper.refresh(getApplicationContext(), game);
                    if (selectedNode != null && routeModel != null) {
                        StatsReporter.report(new AccStopLog(game.gid,
                                selectedNode.target.acc.id, ProxyManage.getAccelerateTime(game.gid),
                                routeModel.delay, routeModel.loss));
                    }
                } else {
                    // Being asked to stop while the service is not running is reported as an
                    // exception and the screen closes.
                    Exception e = new Exception("Stop acceleration but vpnservice in not running");
                    e.printStackTrace();
                    CrashHandler.uploadCatchedException(e);
                    finish();
                }
            }
        } else if (request == 130) {
            if (result == 10086) {
                // A retry re-runs prepareVpn and, on failure, picks the same two dialogs as
                // onSpeedTestDone.
                if (!prepareVpn()) {
                    if (GlobalConfig.isScreenObscured()) {
                        logAccelerationError("screen obscured");
                        Logger.log("显示屏幕浮层覆盖提示对话框");
                        BottomDialogActivity.start(getActivity(), 130, getString(R.string
                                        .acce_error_screen_obscured), getString(R.string.retry),
                                getString(R.string.cancel), true);
                    } else {
                        logAccelerationError("start vpnservice failed");
                        Logger.log("启动VpnService失败");
                        BottomDialogActivity.start(getActivity(), 126, getString(R.string
                                        .acce_error_start_vpn_failed), getString(R.string.keep_waiting),
                                getString(R.string.cancel), true);
                    }
                }
            } else {
                finish();
            }
        } else if (request == 131) {
            if (result == 10086) {
                fetchAccConfig();
            } else {
                finish();
            }
        } else if (request == 132) {
            // For 132, a confirm creates the shortcut and then runs the launch countdown. Where
            // pinned shortcuts are unsupported, a success or failure snackbar is shown first and
            // the countdown starts when it is dismissed. Result 10010 skips the shortcut and goes
            // straight to the countdown.
            if (result == 10086) {
                new ShortcutCreator(getActivity(), Collections.singletonList(game)) {
                    @Override
                    public void onResult(boolean success) {
                        if (SdkUtils.supportsPinnedShortcuts()) {
                            launchGameAfterCountdown(true, new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    updateControls(false);
                                }
                            });
                        } else {
                            BaseTransientBottomBar.BaseCallback<UUSnackbar> callback =
                                    new BaseTransientBottomBar.BaseCallback<UUSnackbar>() {
                                @Override
                                public void onDismissed(UUSnackbar transientBottomBar, int event) {
                                    launchGameAfterCountdown(true, new ActionCallback() {
                                        @Override
                                        public void onComplete() {
                                            updateControls(false);
                                        }
                                    });
                                }
                            };
                            if (success) {
                                UUSnackbar.makeSuccess(getRootLayout(), getString(R.string
                                                .create_single_shortcut_success, game.name),
                                        UUSnackbar.LENGTH_SHORT, null)
                                        .addCallback(callback).show();
                            } else {
                                UUSnackbar.makeFailure(getRootLayout(), getString(R.string.create_shortcut_failed),
                                        UUSnackbar.LENGTH_SHORT, null)
                                        .addCallback(callback).show();
                            }
                        }
                    }
                }.create();
            } else if (result == 10010) {
                launchGameAfterCountdown(true, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        updateControls(false);
                    }
                });
            }
        } else if (request == 133 && result == 10086) {
            finish();
        } else if (request == 134) {
            // For 134 the screen finishes whether or not the VPN settings were opened.
            if (result == 10086) {
                Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
                startActivity(intent);
            }
            finish();
        } else if (request == 135) {
            // For 135 the screen finishes whether or not the Wi-Fi settings were opened.
            if (result == 10086) {
                NetworkUtils.openWifiSettings(getActivity());
            }
            finish();
        }
        // The framework handler runs last, after every branch above.
        super.onActivityResult(request, result, data);
    }

    /**
     * Stores the processing flag and shows the controls to match: while processing, back is
     * disabled and stop, share and add-shortcut are hidden. Share becomes visible only with valid
     * share info that has a share platform and a route for this game.
     */
    public void updateControls(boolean isProcessing) {
        this.isProcessing = isProcessing;

        // Update controls
        mBack.setEnabled(!isProcessing);
        mStop.setVisibility(isProcessing ? View.INVISIBLE : View.VISIBLE);
        final ShareInfo info = UserSettings.getShareInfo();
        final RouteModel routeModel = ProxyManage.getRouteModel(game.gid);
        if (!isProcessing && info != null && info.isValid() && !info.acc.sharePlatform.isEmpty() &&
                routeModel != null) {
            mShare.setVisibility(View.VISIBLE);
            mShare.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View view) {
                    // The share content is filled at click time with the route's current promotion
                    // value.
                    info.acc.applyGameDetail(game, routeModel.promotion, getString(R.string.download_copy_hint));
                    ShareActivity.start(view.getContext(), info.acc);
                }
            });
        } else {
            mShare.setVisibility(View.INVISIBLE);
        }
        if (isProcessing) {
            mAddShortcut.setVisibility(View.INVISIBLE);
        } else {
            mAddShortcut.setVisibility(View.VISIBLE);
            mAddShortcut.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View view) {
                    new ShortcutCreator(getActivity(), Collections.singletonList(game)) {
                        @Override
                        public void onResult(boolean success) {
                            // On platforms with pinned shortcuts no snackbar is shown here.
                            if (!SdkUtils.supportsPinnedShortcuts()) {
                                if (success) {
                                    UUSnackbar.makeSuccess(getRootLayout(), getString(R.string
                                                    .create_single_shortcut_success, game.name),
                                            UUSnackbar.LENGTH_SHORT, null).show();
                                } else {
                                    UUSnackbar.makeFailure(getRootLayout(), getString(R.string.create_shortcut_failed),
                                            UUSnackbar.LENGTH_SHORT, null).show();
                                }
                            }
                        }
                    }.create();
                }
            });
        }
    }

    /**
     * Starts the HTTP proxy and shows its address as host:port in a dialog with a tutorial link,
     * replacing any dialog already displayed. isFailure decides whether a proxy failure is
     * reported: the post-link guide passes true and opens dialog 128, while the game image tap
     * passes false and stays silent.
     */
    private void showConsoleAddress(final boolean isFailure) {
        UUApplication.getInstance().startHttpProxy(new HttpProxyCallback() {
            @Override
            public void onSuccess(String address, int port) {
                View view = View.inflate(getActivity(), R.layout.dialog_game_console, null);
                TextView addressText = (TextView) view.findViewById(R.id.address);
                addressText.setText(String.format(Locale.getDefault(), "%s:%d", address, port));
                if (consoleDialog != null && consoleDialog.isDisplaying()) {
                    consoleDialog.close();
                    consoleDialog = null;
                }
                consoleDialog = new UUAlertDialog(getActivity())
                        .setContent(view)
                        .setPositive(R.string.check_tutorial, new ViewClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                String url = ApiUrls.Baike.getUrl(game.consoleBaikeId);
                                WebViewActivity.start(getActivity(), "", url, null);
                            }
                        })
                        .setNegative(R.string.i_know_it, null)
                        .setDismissible(false)
                        .setDismissibleOutside(false)
                        .display();
            }

            @Override
            public void onFailure() {
                if (isFailure) {
                    Logger.log("开启HTTP代理失败");
                    logAccelerationError("open http proxy failed");
                    BottomDialogActivity.start(getActivity(), 128, getString(R.string
                                    .acce_error_network), getString(R.string
                                    .keep_waiting),
                            getString(R.string.cancel), true);
                }
            }
        });
    }

    private void logAccelerationError(String msg) {
        // "(unknown)" is used when no node has been chosen yet, for example when the network check
        // fails before the speed test.
        String accId = "(unknown)";
        if (selectedNode != null && selectedNode.target != null && selectedNode
                .target.acc != null) {
            accId = selectedNode.target.acc.id;
        }
        StatsReporter.report(new AccFailureLog(game.gid, accId, msg));
    }

    /**
     * Undoes what onCreate set up and stops a speed test still running; the pollers were already
     * removed in onPause.
     */
    @Override
    public void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(vpnStateListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CrashHandler.uploadCatchedException(e);
        }
        EventBus.getDefault().unregister(eventReceiver);
        // A test still running is stopped, so its listener does not carry on into a finished
        // activity.
        if (speedTester != null) {
            if (speedTester.isRunning()) {
                speedTester.stop();
            }
            speedTester = null;
        }
        handler.removeCallbacks(hideHintRunnable);
        super.onDestroy();
    }

    /**
     * Back is ignored during a start or stop, like the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        if (!isProcessing) {
            super.onBackPressed();
        }
    }

    @Override
    public View getRootLayout() {
        return mRoot;
    }

    /**
     * Handles the VPN-stopped broadcast: a full stop requested from dialog 128 finishes at once,
     * while any other stop plays the run-down animation first.
     */
    private VpnStateReceiver vpnStateListener = new VpnStateReceiver() {
        @Override
        public void onVpnStarted() {
        }

        @Override
        public void onVpnStopped() {
            if (isStopping) {
                finish();
            } else {
                playStopAnimation();
            }
            AccStatusHelper.refresh(getApplicationContext());
        }
    };

    /**
     * Event handlers registered in onCreate, all delivered on the main thread, that continue the
     * start chain or react to stops.
     */
    private Object eventReceiver = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMainLinkRunningResult(MainLinkResultEvent event) {
            // A success only counts once a node has been chosen; failures go to the fallback logic
            // below.
            if (event.success && selectedNode != null) {
                RouteModel routeModel = ProxyManage.getRouteModel(game.gid);
                // Success events with reconnect set need no change on screen.
                if (!event.reconnect) {
                    // A success without a route model for this game means the route is gone, so
                    // the screen closes with a toast.
                    if (routeModel == null) {
                        finish();
                        UUToast.display(getApplicationContext(), R.string.acce_error_reboot);
                    } else {
                        // 丢包率取百分比
                        routeModel.loss = (int) (selectedNode.loss * 100);
                        routeModel.delay = selectedNode.delay;
                        // The speed-test figures become the session's first stats: loss as a whole
                        // percentage, the delay, and the current promotion.
                        routeModel.promotion = PromotionUtils.getPromotion(getActivity());
                        ProxyManage.saveCache();
                        updateRouteInfo(routeModel, true);
                        if (isResumed) {
                            latencyUpdater.run();
                            timeUpdater.run();
                        }
                        // sendStats
                        if (selectedNode != null) {
                            // The reported link time runs from the node list request in
                            // fetchAccConfig to this event.
                            StatsReporter.report(new AccSuccessLog(game.gid, selectedNode.target.acc.id,
                                    routeModel.delay, routeModel.loss,
                                    System.currentTimeMillis() - linkStartTime));
                        }
                        // Guides and the auto-launch are exclusive: when a guide or dialog was
                        // shown, the controls are unlocked without launching; otherwise the game
                        // launches, with a countdown unless the screen came from a shortcut.
                        if (showGuidesIfNeeded()) {
                            launchGameAfterCountdown(!fromShortcut, new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    updateControls(false);
                                }
                            });
                        } else {
                            updateControls(false);
                        }
                        GameManager.getInstance().recordAcceleration(game.gid);

                        // debug message
                        ProxyModel proxyModel = ProxyManage.getProxyModel(game.gid);
                        if (proxyModel != null) {
                            Logger.log("已连上加速节点 " + proxyModel.acc.ip
                                    + ":" + proxyModel.acc.port);
                            Logger.log("多IP出口为: " + new JsonHelper().toJson
                                    (proxyModel.acc.operatorIps));
                            Logger.log("加速总耗时: " + (System.currentTimeMillis() - accelerateStartTime) + "毫秒");
                        }

                        AccStatusHelper.refresh(getApplicationContext());
                    }
                }
            } else if (selectedNode != null && nodes.indexOf(selectedNode) == 0 && nodes.size() >
                    1) {
                Logger.log("连接加速节点第一次失败");
                logAccelerationError("mainlink connect failed");
                selectedNode = nodes.get(1);
                addGameRoute();
            } else if (selectedNode != null) {
                Logger.log("连接加速节点第二次失败");
                logAccelerationError("mainlink connect failed");
                BottomDialogActivity.start(getActivity(), 128, getString(R.string
                                .acce_error_network), getString(R.string.keep_waiting),
                        getString(R.string.cancel), true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDividerRunningResult(DividerResultEvent event) {
            // A successful divider run leads to adding the game route; a failure opens dialog 131,
            // whose confirm restarts from fetchAccConfig.
            if (event.success) {
                addGameRoute();
            } else {
                logAccelerationError("run divider failed");
                BottomDialogActivity.start(getActivity(), 131, getString(R.string
                                .acce_error_network), getString(R.string.keep_waiting),
                        getString(R.string.cancel), true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVpnEstablishResult(VpnEstablishEvent event) {
            // Only failures are handled here, through dialog 125; success needs nothing.
            if (!event.success) {
                logAccelerationError("vpn establish failed");
                BottomDialogActivity.start(getActivity(), 125, getString(R.string
                                .acce_error_tun_null), getString(R.string.keep_waiting),
                        getString(R.string.cancel), true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMiui9VpnFailedResult(Miui9VpnFailedEvent event) {
            logAccelerationError("miui9 open vpnservice failed");
            // Opens a confirm-only dialog (no cancel option); a confirm on 133 finishes the
            // screen.
            BottomDialogActivity.start(getActivity(), 133,
                    getString(R.string.miui9_vpn_failure_title),
                    getString(R.string.confirm), null, false);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSingleAccStopEvent(SingleAccStopEvent event) {
            // The stop animation plays only when this game's route is gone, since the event may
            // concern another game.
            if (ProxyManage.getRouteModel(game.gid) == null) {
                playStopAnimation();
            }
            AccStatusHelper.refresh(getApplicationContext());
        }
    };

    @Override
    public void onNetworkStateChanged(NetworkStateChangedEvent event) {
        checkConsoleNetwork();
    }

    /**
     * Applies only to a console game with an active proxy. When the device is on Wi-Fi and the
     * SSID equals the stored console SSID, the game's status is refreshed. Otherwise the address
     * dialog is closed and a non-dismissible warning offers Wi-Fi settings or stopping.
     */
    private void checkConsoleNetwork() {
        if (game.isConsole && ProxyManage.getProxyModel(game.gid) != null) {
            if (networkDialog != null && networkDialog.isDisplaying()) {
                networkDialog.close();
            }
            String ssid = NetworkUtils.getWifiSsid(getApplicationContext());
            if (NetworkUtils.isWifi(getApplicationContext()) && ssid != null && ssid.equals(UserSettings
                    .getConsoleWifiSsid())) {
                GameAccHelper.refresh(getApplicationContext(), game);
            } else {
                if (consoleDialog != null && consoleDialog.isDisplaying()) {
                    consoleDialog.close();
                    consoleDialog = null;
                }
                networkDialog = new UUAlertDialog(AcceDetailActivity.this)
                        .setDismissible(false)
                        .setDismissibleOutside(false)
                        .setMessageRes(R.string.dialog_game_console_network_changed)
                        .setPositive(R.string.connect_wifi, new ViewClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                NetworkUtils.openWifiSettings(getApplicationContext());
                            }
                        })
                        .setNegative(R.string.stop_boost, new ViewClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                // Stopping reuses the confirmed branch of request 129, so it
                                // follows the same stop path as the stop button.
                                onActivityResult(129, 10086,
                                        new Intent());
                            }
                        })
                        .display();
            }
        }
    }

    /**
     * Decides, after a successful link, whether the caller should auto-launch the game. Only the
     * first matching branch runs, so at most one guide or dialog appears per link. Every branch
     * that shows something returns false, and each records itself in UserSettings or GameManager
     * to limit repeats.
     */
    private boolean showGuidesIfNeeded() {
        boolean flag = true;
        boolean autoLaunch = UserSettings.isAutoLaunchEnabled();
        boolean hasShowedMiGuide = UserSettings.isXiaomiGuideShown();
        boolean isHDVideo = game.gid.equals(GlobalConfig.hdVideoGid);
        int pipCnt = UserSettings.getPipGuideCount();
        int nsrCnt = UserSettings.getNsrGuideCount();
        GameManager gameManager = GameManager.getInstance();
        // Console games always get the proxy address dialog, with failure reporting on, and are
        // never auto-launched.
        if (game.isConsole) {
            showConsoleAddress(true);
            flag = false;
        } else if (!hasShowedMiGuide && XiaomiUtils.isXiaomi() && isHDVideo) {
            UserSettings.setXiaomiGuideShown();
            WebViewActivity.start(getActivity(), getString(R.string.xiaomi_user_guide),
                    GlobalConfig.XiaomiGuide.url, GlobalConfig.XiaomiGuide.extra);
            flag = false;
        } else if (XiaomiUtils.isXiaomi() && AcceUserGuideDialog.shouldShow(getActivity(), 1)) {
            new AcceUserGuideDialog(getActivity(), 1).display();
            flag = false;
        } else if (VivoUtils.isVivo() && AcceUserGuideDialog.shouldShow(getActivity(), 0)) {
            new AcceUserGuideDialog(getActivity(), 0).display();
            flag = false;
        } else if (PipUtils.isSupported() && AcceUserGuideDialog.shouldShow(getActivity(), 2) &&
                pipCnt < 2) {
            UserSettings.setPipGuideCount(pipCnt + 1);
            new AcceUserGuideDialog(getActivity(), 2).display();
            flag = false;
        } else if (FlymeUtils.isFlyme() && AcceUserGuideDialog.shouldShow(getActivity(), 3) &&
                nsrCnt < 1) {
            UserSettings.setNsrGuideCount(nsrCnt + 1);
            new AcceUserGuideDialog(getActivity(), 3).display();
            flag = false;
        } else if (!SdkUtils.supportsPinnedShortcuts() && gameManager.getAccelerationRecord(game.gid) != -1
                && !gameManager.isShortcutDialogShown(game.gid) && !game.isConsole) {
            BottomDialogActivity.start(getActivity(), 132, getString(R.string.acce_add_shortcut),
                    getString(R.string.confirm), getString(R.string.cancel), true);
            gameManager.setShortcutDialogShown(game.gid);
            flag = false;
        } else if (!fromShortcut) {
            flag = autoLaunch;
        }
        return flag;
    }
}
