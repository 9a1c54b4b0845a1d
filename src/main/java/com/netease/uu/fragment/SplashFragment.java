/*
 * Runs the boot screen. It logs in, fetches config, may play a splash ad, and loads installed-app
 * data on a background thread, then hands off to MainActivity once all of these allow it. Three
 * flags form the gate that tryEnterMain checks: configReady, set by markConfigReady or by a
 * handled config failure; loadFailed, set by showFailedState and cleared by retry; and
 * splashPlaying, which is true while the ad shows. Entry also needs CoreManager.isLoaded(), so
 * whichever of config, splash end or the installed-app event comes last triggers openMain.
 * fetchConfig starts only from the login success callback, so login must succeed first.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import client.common.app.callback.ApiCallback;
import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.request.ConfigRequest;
import com.netease.uu.request.AuthRequest;
import com.netease.ps.framework.network.RequestManager;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.uu.core.BaseFragment;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.ConfigChangedEvent;
import com.netease.uu.event.InstalledAppLoadedEvent;
import com.netease.uu.model.SplashScreenConfig;
import com.netease.uu.model.log.InstalledAppLog;
import com.netease.uu.model.log.PushStateLog;
import com.netease.uu.model.log.SplashScreenLog;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.receiver.CheckGameUpgradeReceiver;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.AppSettings;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.LoadingManager;
import com.netease.uu.utils.LocaleUtils;
import com.netease.uu.utils.LoginErrorTracker;
import com.netease.uu.utils.PushNotificationUtils;
import ei.CoreManager;
import com.netease.uu.utils.ResponseUtils;
import com.netease.uu.utils.SyncManager;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.ErrorReporter;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.CircularProgressView;
import com.netease.uu.widget.SplashView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashFragment extends BaseFragment {
    /**
     * Null until a splash starts playing, then the id of that splash config; showSplashAd resets
     * it to null each time this fragment's view is set up.
     */
    public static String splashId;
    /**
     * Package names that the background thread writes to the BOOT log, each as name:true or
     * name:false.
     */
    public static final String[] googleServicePackages = {"com.google.android.gsf", "com.google.android.gms", "com.android.vending"};

    @BindView(R.id.splash_container)
    View mSplashContainer;

    @BindView(R.id.status_bar)
    View mStatusBar;

    @BindView(R.id.loading)
    CircularProgressView mLoading;

    @BindView(R.id.splash_view)
    SplashView mSplashView;

    @BindView(R.id.retry)
    Button mRetry;

    @BindView(R.id.failed_container)
    View mFailedContainer;

    private CountDownTimer countDownTimer;
    /**
     * True from onPreLoading until the splash is clicked, skipped, completes or fails; while it is
     * true, tryEnterMain does nothing.
     */
    private boolean splashPlaying = false;
    /**
     * Set by showFailedState; it blocks entry until the retry button clears it.
     */
    private boolean loadFailed = false;
    /**
     * True once config is usable, either cached or fetched; the config callbacks also read it to
     * ignore errors once boot can already go ahead.
     */
    private boolean configReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached config and setup are cleared when the region or the version code changes
        final String countryCode = LocaleUtils.getRegion();
        final String prevCountryCode = AppPrefs.getSavedRegion();

        // Compared with the saved version code: a saved 411 against 412 clears the cached config
        // and setup and stores 412.
        final int versionCode = 412;
        final int prevVersionCode = AppPrefs.getSavedVersionCode();

        if (!countryCode.equals(prevCountryCode) || versionCode != prevVersionCode) {
            ErrorLogger.getInstance().log("BOOT", "地区或版本发生变化，清空config和setup: " + countryCode + ", " + prevCountryCode + ", " + versionCode + ", " + prevVersionCode);
            AppPrefs.setSavedVersionCode(versionCode);
            AppPrefs.clearConfig();
            AppPrefs.clearSetup();
        }

        // Runs on every start, after any clearing above.
        AppPrefs.prepareBoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mSplashView.release();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    /**
     * Times the request with loginTiming. On success it stores the returned session id, gacc code
     * and account, sets or clears user info depending on whether userInfo is valid, then starts
     * the config fetch, the push-state sync and the general sync, in that order.
     */
    private void login() {
        LoadingManager.getInstance().loginTiming.start();
        RequestManager.getInstance(getContext()).add(new AuthRequest(new ApiCallback<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse response) {
                LoadingManager.getInstance().loginTiming.end();
                ErrorLogger.getInstance().log("BOOT", "登录成功");
                AppPrefs.setSessionId(response.sessionId);
                AppPrefs.setGaccCode(response.gaccCode);
                AppPrefs.setAccount(response.account);
                if (StringUtils.isValid(response.userInfo)) {
                    UserManager.getInstance().setUserInfo(response.userInfo);
                } else {
                    UserManager.getInstance().clear();
                }
                // The proxy user name is the same account value just stored in AppPrefs.
                ProxyManage.sProxyUserName = response.account;
                ErrorLogger.getInstance().log("BOOT", "保存登录参数成功");
                fetchConfig();
                syncPushState();
                SyncManager.getInstance().sync();
            }

            @Override
            public void onError(VolleyError error) {
                // A network error always shows the failed state, and from there only the retry
                // button clears loadFailed.
                LoginErrorTracker.INSTANCE.trackError(error);
                error.printStackTrace();
                showFailedState();
                ErrorReporter.report();
            }

            @Override
            public boolean onFailure(FailureResponse<AuthResponse> failure) {
                // A failure that ResponseUtils reports as handled goes straight to openMain; any
                // other failure shows the retry state.
                if (ResponseUtils.isHandled(failure)) {
                    openMain();
                } else {
                    LoginErrorTracker.INSTANCE.trackFailure();
                    showFailedState();
                }
                return false;
            }
        }));
    }

    private void openMain() {
        // Handoff happens only when getActivity() is a MainActivity; otherwise this does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onSplashFinished();
        }
    }

    /**
     * With a cached config, boot is released at once through markConfigReady and the request only
     * refreshes the cache. On a second launch with config saved, a later network error is ignored
     * because configReady is already true.
     */
    private void fetchConfig() {
        LoadingManager.getInstance().configTiming.start();

        if (AppPrefs.getConfig() != null) {
            markConfigReady();
        }

        RequestManager.getInstance(getContext()).add(new ConfigRequest(new ApiCallback<ConfigResponse>() {
            @Override
            public void onSuccess(ConfigResponse response) {
                // ConfigChangedEvent is posted only when no config was cached before: on first
                // run, or after the region/version clear in onCreate.
                boolean needNotify = AppPrefs.getConfig() == null;
                AppPrefs.setConfig(response);
                // Runtime settings are reapplied from prefs after the new config is saved, so they
                // reflect this response.
                UUApplication.getInstance().applyRuntimeSetting(AppPrefs.getRuntimeSetting());
                if (needNotify) {
                    EventBus.getDefault().post(new ConfigChangedEvent());
                }
                // Skips a second markConfigReady, and so a second configTiming end, when the
                // cached path already marked config ready.
                if (!configReady) {
                    markConfigReady();
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                if (!configReady) {
                    showFailedState();
                    ErrorReporter.report();
                }
            }

            @Override
            public boolean onFailure(FailureResponse<ConfigResponse> failure) {
                // A handled failure sets configReady directly and calls openMain, bypassing the
                // splash and core-loaded checks in tryEnterMain.
                if (ResponseUtils.isHandled(failure)) {
                    if (!configReady) {
                        configReady = true;
                        openMain();
                    }
                } else {
                    if (!configReady) {
                        showFailedState();
                    }
                }
                return false;
            }
        }));
    }

    /**
     * The flag is set before tryEnterMain so the gate sees it; this also ends the configTiming
     * started in fetchConfig.
     */
    private void markConfigReady() {
        configReady = true;
        LoadingManager.getInstance().configTiming.end();
        tryEnterMain();
    }

    private void syncPushState() {
        // Needs an activity, so nothing happens once detached. Push not allowed unbinds; allowed
        // and enabled binds; allowed but disabled leaves the binding as it is.
        if (getActivity() == null) return;
        if (!AppPrefs.isPushAllowed()) {
            PushNotificationUtils.unbind(null);
        } else if (AppPrefs.isPushEnabled()) {
            PushNotificationUtils.bind(getActivity(), true);
        }
    }

    private void showFailedState() {
        // loadFailed blocks tryEnterMain until retry clears it. The flags change even when
        // getActivity() is finishing; only the view updates are skipped.
        loadFailed = true;
        splashPlaying = false;
        if (getActivity() != null && !getActivity().isFinishing()) {
            mFailedContainer.setVisibility(View.VISIBLE);
            mRetry.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.INVISIBLE);
            mSplashContainer.setVisibility(View.GONE);
            mStatusBar.setVisibility(View.GONE);
            mSplashView.setVisibility(View.GONE);
        }
    }

    /**
     * The splash is set up only when a SplashScreenConfig is saved and the launching intent
     * carries display_feature=true. Otherwise no listener is set, splashPlaying stays false and
     * the gate does not wait for an ad.
     */
    private void showSplashAd() {
        splashId = null;
        SplashScreenConfig config = AppPrefs.getSplashScreenConfig();
        if (config != null && getActivity() != null && getActivity().getIntent().getBooleanExtra("display_feature", false)) {
            mSplashView.setOnSplashLoadingListener(new SplashView.SimpleSplashLoadingListener() {
                @Override
                public void onPreLoading() {
                    splashPlaying = true;
                    mStatusBar.setVisibility(View.VISIBLE);
                    mSplashView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onContentClick(View view, String content) {
                    LogManager.getInstance().send(new SplashScreenLog(config.id, false, true));
                    splashPlaying = false;
                    // Only a non-empty content string enters main and opens the link; tryEnterMain
                    // is called before the deep link or web page is launched. Empty content just
                    // logs the click and clears splashPlaying, leaving tryEnterMain to another
                    // caller.
                    if (StringUtils.isNotEmpty(content)) {
                        tryEnterMain();
                        if (getActivity() != null) {
                            if (DeepLinkUtils.isDeepLink(content)) {
                                DeepLinkUtils.open(getActivity(), content);
                            } else {
                                WebViewActivity.launch(getActivity(), "", content);
                            }
                        }
                    }
                }

                @Override
                public void onSkipClick(View view) {
                    LogManager.getInstance().send(new SplashScreenLog(config.id, true, false));
                    splashPlaying = false;
                    tryEnterMain();
                }

                @Override
                public void onPlayComplete() {
                    ErrorLogger.getInstance().log("BOOT", "splash 展示完成");
                    splashPlaying = false;
                    tryEnterMain();
                }

                @Override
                public void onPlayStarted() {
                    // Counts plays per config id: a stored count of 2 becomes 3. splashId is set
                    // only once playback has actually started.
                    int playCount = AppPrefs.getSplashPlayCount(config.id);
                    AppPrefs.setSplashPlayCount(config.id, playCount + 1);
                    splashId = config.id;
                }

                @Override
                public void onPlayFailed() {
                    ErrorLogger.getInstance().log("BOOT", "splash 展示失败");
                    splashPlaying = false;
                    tryEnterMain();
                }
            });
            mSplashView.init(config);
        }
    }

    /**
     * Opens the main screen only when config is ready, no failure is pending, no splash is playing
     * and CoreManager has loaded. If config is ready while the ad still plays, entry waits for
     * onPlayComplete, onSkipClick or onPlayFailed to call back in.
     */
    private void tryEnterMain() {
        if (configReady && !loadFailed && !splashPlaying) {
            if (CoreManager.getInstance().isLoaded()) {
                openMain();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips all setup, including the event subscription, when getActivity() is null or
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Registered here and unregistered in onDestroyView, so onInstalledAppLoaded is delivered
        // only while the view exists.
        EventBus.getDefault().register(this);

        mStatusBar.setOnApplyWindowInsetsListener((v, insets) -> {
            // The status bar placeholder takes the height of the top system window inset.
            mStatusBar.getLayoutParams().height = insets.getSystemWindowInsetTop();
            return insets;
        });

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                ErrorLogger.getInstance().log("BOOT", "欢迎界面点击重试");
                // Both flags are reset, so the login and config sequence runs again in full;
                // splashPlaying is already false from showFailedState.
                loadFailed = false;
                configReady = false;
                mRetry.setVisibility(View.INVISIBLE);
                mLoading.setVisibility(View.VISIBLE);
                login();
            }
        });

        // resetStates is called on every boot, before the splash and login start.
        AppDatabase.getInstance().gameDao().resetStates();

        // showSplashAd runs before login, so the splash listener is in place before any login or
        // config callback can call tryEnterMain.
        showSplashAd();
        login();

        // One alarm for the game-update check, and none while either check is off.
        CheckGameUpgradeReceiver.cancel();
        if (AppSettings.isAutoCheckEnabled() && AppSettings.isGameUpgradeCheckEnabled()) {
            CheckGameUpgradeReceiver.schedule();
        }

        // CoreManager loading runs off the main thread; tryEnterMain waits on isLoaded(), and
        // onInstalledAppLoaded checks the gate again when an InstalledAppLoadedEvent arrives.
        new Thread() {
            @Override
            public void run() {
                super.run();
                CoreManager.getInstance().load();
                LogManager.getInstance().send(new InstalledAppLog(CoreManager.getInstance().getInstalledPackages(false)));
                List<String> installed = CoreManager.getInstance().getInstalledPackages(true);
                // Builds one line with an entry per package in googleServicePackages, such as
                // name:true, name:false, each followed by a separator.
                StringBuilder gsf = new StringBuilder("检测APP安装情况 ");
                for (String googleServicePackage : googleServicePackages) {
                    gsf.append(googleServicePackage);
                    gsf.append(":");
                    gsf.append(installed.contains(googleServicePackage));
                    gsf.append(", ");
                }
                ErrorLogger.getInstance().log("BOOT", gsf.toString());
            }
        }.start();

        // Reports the current push-enabled setting once per view setup.
        LogManager.getInstance().send(new PushStateLog(AppPrefs.isPushEnabled()));
    }

    /**
     * A further trigger for the gate, delivered on the main thread; the event's content is not
     * used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstalledAppLoaded(InstalledAppLoadedEvent ignored) {
        tryEnterMain();
    }
}
