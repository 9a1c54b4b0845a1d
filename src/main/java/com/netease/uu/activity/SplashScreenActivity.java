/*
 * Runs the launch sequence: it may show a timed splash image, logs in, then fetches the remote
 * config and the game list, and normally moves on only once both loads succeed and at least one
 * game is known. The target is the main page, or a game's boost page when the screen was started
 * with a game id; an upgrade notice goes straight to the main page. Network callbacks, the splash
 * countdown and background database tasks meet through four boolean fields, and whichever finishes
 * last calls tryEnterMain, which checks them again. While a splash image is showing, the load
 * callbacks leave entry to the countdown's end or a click. Any failure swaps the view to a retry
 * panel; retry clears the flags and logs in again.
 */
package com.netease.uu.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.utils.ImageUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.DeviceUtils;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.inner.pushclient.PushManager;
import com.netease.uu.R;
import com.netease.uu.log.AppLogger;
import com.netease.uu.analytics.logging.event.EventLogger;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.core.UUApplication;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.request.ConfigRequest;
import com.netease.uu.request.GamesRequest;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.database.GameDatabase;
import com.netease.uu.database.PreferenceStore;
import com.netease.uu.model.Game;
import com.netease.uu.model.SplashScreenConfig;
import com.netease.uu.model.log.AppOpenLog;
import com.netease.uu.model.log.ShortcutLaunchLog;
import com.netease.uu.model.log.SplashScreenLog;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.model.response.GamesResponse;
import com.netease.uu.receiver.CheckGameUpgradeReceiver;
import com.netease.uu.utils.AppUtils;
import com.netease.uu.utils.UrlUtils;
import com.netease.uu.utils.UserInfoManager;
import com.netease.uu.utils.LoginUtils;
import com.netease.uu.utils.LocaleUtils;
import com.netease.uu.utils.AppSettings;
import com.netease.uu.utils.UpdateChecker;
import com.netease.uu.utils.ResponseUtils;
import com.netease.uu.utils.GameDataManager;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Starts a fresh task that holds only this screen and carries the game id as the extra that
     * onCreate reads. A non-empty id makes tryEnterMain open that game's boost page instead of the
     * main page.
     */
    static void startAccelerate(Context context, String gid) {
        Intent intent = new Intent("uu.intent.action.START_ACCELERATE");
        context.startActivity(intent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("gid", gid)
                .setClassName("com.netease.uu", SplashScreenActivity.class.getName()));
    }

    private PreferenceStore store;
    /**
     * The link the activity was opened with. It is kept only when it is not a deep link, and
     * enterMainActivity then forwards it to the main page.
     */
    private Uri launchUri;
    private String gameId;

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.splash_container)
    View mSplashContainer;

    @BindView(R.id.splash_image)
    ImageView mSplashImage;

    @BindView(R.id.splash_skip)
    TextView mSplashSkip;

    @BindView(R.id.name)
    View mName;

    @BindView(R.id.failed_container)
    View mFailedContainer;

    @BindView(R.id.retry)
    Button mRetry;

    @BindView(R.id.tip_container)
    View mTipContainer;

    @BindView(R.id.tip)
    TextView mTip;

    /**
     * Shared progress flags. configLoaded and gamesLoaded gate tryEnterMain, splashImageShown
     * hands entry over to the splash countdown, and loadFailed stops the countdown from moving on
     * after an error.
     */
    private boolean splashImageShown = false, loadFailed = false, configLoaded = false, gamesLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher tap while this app already has a task running would stack a second splash
        // screen on top of it; finishing returns the user to the existing task.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        launchUri = getIntent().getData();
        gameId = getIntent().getStringExtra("gid");

        // When UrlUtils cannot handle a deep link, a toast is shown and the error is reported to
        // the crash handler. launchUri is cleared in both cases, so it is never forwarded to the
        // main page.
        if (launchUri != null && UrlUtils.isDeepLink(launchUri.toString())) {
            if (UrlUtils.handle(getActivity(), launchUri.toString())) {
                finish();
            } else {
                UUToast.display(getApplicationContext(), R.string.not_support_url);

                Exception e = new Exception("error handle url: " + launchUri.toString());
                e.printStackTrace();
                CrashHandler.uploadCatchedException(e);
            }

            launchUri = null;
        }

        if (DeviceUtils.canUseFullscreenLayout()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        store = new PreferenceStore(getApplicationContext());

        // The stored locale is the one from the previous launch, because loadGames writes the
        // current locale only afterwards. A mismatch lets AppSettings react to the language
        // change.
        if (!LocaleUtils.getCurrentLocale().equals(store.getString("locale_has_launched", null))) {
            AppSettings.onLocaleChanged();
        }

        String tip = AppSettings.getTip();
        if (StringUtils.isNotEmpty(tip)) {
            mTipContainer.setVisibility(View.VISIBLE);
            mTip.setText(tip);
        }

        // Retry clears the three load flags and shows the splash panel again, so the whole
        // sequence reruns from login as on first launch.
        mRetry.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                AppLogger.getInstance().log("欢迎界面点击重试");
                loadFailed = false;
                configLoaded = false;
                gamesLoaded = false;
                mFailedContainer.setVisibility(View.GONE);
                mSplashContainer.setVisibility(View.VISIBLE);
                mName.setVisibility(View.VISIBLE);
                login();
            }
        });

        // The splash is set up before login, so its countdown runs alongside the network requests.
        showSplashScreen();

        login();

        checkGameUpgrade();

        EventLogger.getInstance().log(new AppOpenLog());

        // Loads game data off the main thread; tryEnterMain later reads the games from the same
        // manager.
        new Thread() {
            @Override
            public void run() {
                super.run();
                GameDataManager.getInstance().load();
            }
        }.start();
    }

    /**
     * Shows the first stored splash config only when it is enabled, inside its time window, under
     * its display limit and already cached. Otherwise the screen keeps its plain layout, and entry
     * is left to the load callbacks.
     */
    private void showSplashScreen() {
        ArrayList<SplashScreenConfig> splashScreenConfigs = AppSettings.getSplashScreenConfigs();
        if (splashScreenConfigs.isEmpty()) {
            return;
        }
        final SplashScreenConfig config = splashScreenConfigs.get(0);

        if (!config.enable) {
            AppLogger.getInstance().log("闪屏已关闭");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The window is inclusive at both ends. A config with beginTime 1000 and endTime 2000
        // shows at 1000 and at 2000, but not at 2001.
        if (currentTime < config.beginTime || currentTime > config.endTime) {
            AppLogger.getInstance().log("闪屏不符合显示时间");
            return;
        }

        // A displayTimes of zero means no limit. With displayTimes 3, the image is skipped once
        // its stored count reaches 3.
        if (config.displayTimes != 0 && AppSettings.getSplashDisplayCount(config.id) >= config.displayTimes) {
            return;
        }

        // image not cached yet: load it now so it can be shown on a later launch
        if (ImageLoader.getInstance().e().a(config.imgUrl) == null) {
            ImageLoader.getInstance().loadImage(config.imgUrl, (ImageLoadingListener) null);
            return;
        }

        // Transparent bars let the full-screen image run behind the status and navigation bars.
        if (DeviceUtils.canColorSystemBars()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        Context appContext = getApplicationContext();
        // Decodes the image at screen size. Everything below runs only when a bitmap arrives, so a
        // failed load leaves splashImageShown false and the screen behaves as if no splash
        // existed.
        ImageLoader.getInstance().loadImage(config.imgUrl, new ImageSize(
                ImageUtils.getScreenWidth(appContext), ImageUtils.getScreenHeight(appContext)), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // From here on, the config and game callbacks stop calling tryEnterMain
                    // themselves and wait for the countdown or a click.
                    splashImageShown = true;

                    // The count rises only when the image is actually displayed, not merely when
                    // it is eligible.
                    int showCount = AppSettings.getSplashDisplayCount(config.id);
                    AppSettings.setSplashDisplayCount(config.id, showCount + 1);

                    mSplashImage.setVisibility(View.VISIBLE);
                    mSplashImage.setImageBitmap(loadedImage);

                    // Clicking an image that has a jump URL opens the main page first and then the
                    // web page on top of it. This path skips the configLoaded and gamesLoaded
                    // checks.
                    if (StringUtils.isNotEmpty(config.jumpUrl)) {
                        mSplashImage.setOnClickListener(new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                EventLogger.getInstance().log(new SplashScreenLog(config.id, false, true));
                                enterMainActivity();
                                WebViewActivity.launch(getActivity(), "", config.jumpUrl, null);
                            }
                        });
                    }

                    mSplashSkip.setVisibility(View.VISIBLE);

                    // A skippable config gets a clickable label that enters early through
                    // tryEnterMain, which still waits for both loads. Otherwise the label only
                    // shows the time, and its click listener is removed.
                    if (config.skipable) {
                        mSplashSkip.setText(getString(R.string.splash_skip_template, config.displayDuration));
                        mSplashSkip.setOnClickListener(new OnViewClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                EventLogger.getInstance().log(new SplashScreenLog(config.id, true, false));
                                tryEnterMain();
                            }
                        });
                        mSplashSkip.setBackgroundResource(R.drawable.bg_splash_screen_skip);
                    } else {
                        mSplashSkip.setText(getString(R.string.splash_time_template, config.displayDuration));
                        mSplashSkip.setOnClickListener(null);
                        mSplashSkip.setBackgroundResource(R.drawable.bg_splash_screen_skip_unclickable);
                    }

                    // counts down from the display duration in milliseconds
                    ValueAnimator animator = ValueAnimator.ofInt(config.displayDuration * 1000, 0);
                    // Example: a displayDuration of 3 animates from 3000 down to 0 over 3000 ms.
                    // The label shows time / 1000, so a value of 2999 already reads 2 and the
                    // final frame reads 0.
                    animator.setDuration(config.displayDuration * 1000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            int time = (int) animator.getAnimatedValue();

                            if (config.skipable) {
                                mSplashSkip.setText(getString(R.string.splash_skip_template, time / 1000));
                            } else {
                                mSplashSkip.setText(getString(R.string.splash_time_template, time / 1000));
                            }
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After a load failure the retry panel is showing, so the end of the
                            // countdown must not move on.
                            if (!loadFailed) {
                                EventLogger.getInstance().log(new SplashScreenLog(config.id, false, false));
                                tryEnterMain();
                            }
                        }
                    });
                    animator.start();
                }
            }
        });
    }

    private void checkGameUpgrade() {
        // Any earlier schedule is cancelled first, so turning either setting off also removes a
        // check set up by a previous launch.
        CheckGameUpgradeReceiver.cancel();

        if (AppSettings.isAutoCheckEnabled() && AppSettings.isGameUpgradeCheckEnabled()) {
            CheckGameUpgradeReceiver.schedule();
        }
    }

    /**
     * Authenticates and, on success, chains loadConfig, loadGames and the app update check. An
     * upgrade notice goes to the main page; every other outcome shows the retry panel.
     */
    private void login() {
        addRequest(new AuthRequest(new ResponseListener<AuthResponse>() {
            @Override
            public void onResponse(AuthResponse response) {
                if (ResponseUtils.isValid(response)) {
                    AppLogger.getInstance().log("登录成功");
                    AppSettings.setSessionId(response.sessionId);

                    // commit writes synchronously and returns whether it succeeded. The config and
                    // game requests are sent only once these login values are saved.
                    boolean ok = store
                            .putString("gacc_code", response.gaccCode)
                            .putString("account", response.account)
                            .commit();

                    if (StringUtils.isNotEmpty(response.userInfo)) {
                        UserInfoManager.getInstance().update(response.userInfo);
                    } else {
                        UserInfoManager.getInstance().clear();
                    }

                    // The proxy code reads the account name from this static field.
                    ProxyManage.sProxyUserName = response.account;

                    if (ok) {
                        AppLogger.getInstance().log("保存登录参数成功");
                        loadConfig();
                        loadGames();
                        checkAppUpdate();
                    } else {
                        LoginUtils.reportSaveFailed();
                        AppLogger.getInstance().log("保存登录参数失败");
                        showLoadFailed();
                    }
                } else if (ResponseUtils.isUpgradeRequired(response)) {
                    // An upgrade notice skips the config and game loads, goes straight to the main
                    // page and then runs the update check.
                    AppLogger.getInstance().log("需要更新");
                    enterMainActivity();
                    checkAppUpdate();
                } else {
                    LoginUtils.reportLoginFailed();
                    AppLogger.getInstance().log("登录失败");
                    showLoadFailed();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LoginUtils.reportNetworkError(error);
                AppLogger.getInstance().log("登录时发生网络错误: " + error.getMessage());
                error.printStackTrace();
                showLoadFailed();
            }
        }));
    }

    private void checkAppUpdate() {
        // Update checks are skipped entirely under the new package name.
        if (AppUtils.isNewPackageName()) return;
        UpdateChecker.check(getApplicationContext(), AppSettings.isAutoCheckEnabled());
    }

    private void loadConfig() {
        ConfigRequest configRequest = new ConfigRequest(new ResponseListener<ConfigResponse>() {
            @Override
            public void onResponse(ConfigResponse response) {
                if (ResponseUtils.isValid(response)) {
                    AppLogger.getInstance().log("配置数据合法");
                    AppSettings.saveConfig(response);

                    // Only the first splash config is preloaded, the same index that
                    // showSplashScreen reads.
                    if (!response.splashScreenConfigs.isEmpty()) {
                        SplashScreenConfig config = response.splashScreenConfigs.get(0);
                        // preload splash screen image
                        ImageLoader.getInstance().loadImage(config.imgUrl, (ImageLoadingListener) null);
                    }

                    // With a cached config, configLoaded is already true when this arrives, so the
                    // refreshed config is saved but does not trigger entry a second time.
                    if (!configLoaded) {
                        configLoaded = true;
                        if (!splashImageShown) {
                            tryEnterMain();
                        }
                    }
                } else if (ResponseUtils.isUpgradeRequired(response)) {
                    AppLogger.getInstance().log("获取配置提示UU需要更新");
                    if (!configLoaded) {
                        configLoaded = true;
                        enterMainActivity();
                        checkAppUpdate();
                    }
                } else {
                    if (response != null) {
                        AppLogger.getInstance().log("配置数据不合法: " + response.toString());
                    } else {
                        AppLogger.getInstance().log("配置数据不合法");
                    }
                    // A bad response is ignored when a cached config has already let the launch go
                    // on; only a first load with no cache shows the retry panel.
                    if (!configLoaded) {
                        showLoadFailed();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.getInstance().log("获取配置时发生网络错误: " + error.getMessage());
                error.printStackTrace();
                if (!configLoaded) {
                    showLoadFailed();
                }
            }
        });

        // with a cached config the request only refreshes it in the background
        if (AppSettings.getConfig() != null) {
            // A cached config counts as loaded at once, so the launch waits only for the game
            // list. The refresh is queued straight on the RequestManager instance rather than
            // through addRequest.
            configLoaded = true;
            RequestManager.getInstance(getApplicationContext()).add(configRequest);
        } else {
            configLoaded = false;
            addRequest(configRequest);
        }
    }

    private void loadGames() {
        String category = AppSettings.getGameListCategory();
        String locale = LocaleUtils.getCurrentLocale();

        // Any of three conditions drops the stored category before the request: an expired list, a
        // changed locale, or a stored channel other than the fixed one set below.
        if (AppSettings.isGameListExpired()) {
            category = null;
        }

        if (!locale.equals(store.getString("locale_has_launched", null))) {
            // apply saves asynchronously; the value matters only from the next launch on.
            store.putString("locale_has_launched", locale).apply();
            category = null;
        }

        if (!"baidu".equals(AppSettings.getGameListChannel())) {
            category = null;
        }

        // Stored after the comparison above, so only the first launch after a channel change drops
        // the category.
        AppSettings.setGameListChannel("baidu");

        addRequest(new GamesRequest(category, new ResponseListener<GamesResponse>() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onResponse(final GamesResponse response) {
                if (ResponseUtils.isValid(response)) {
                    // An empty list is taken to mean nothing new, so the games already in the
                    // database are used without a write.
                    if (response.list.isEmpty()) {
                        AppLogger.getInstance().log("游戏列表无更新");
                        gamesLoaded = true;
                        if (!splashImageShown) {
                            tryEnterMain();
                        }
                    } else {
                        // Saving runs off the main thread on the serial executor; gamesLoaded is
                        // set only after the database write succeeds.
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return GameDatabase.getInstance().saveGamesAndCategories(
                                        response.list, response.category);
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The activity may have closed during the save, so no flags or
                                // views are touched in that case.
                                if (isFinishing()) return;

                                if (result) {
                                    AppLogger.getInstance().log("保存游戏与目录成功");
                                    gamesLoaded = true;
                                    if (!splashImageShown) {
                                        tryEnterMain();
                                    }
                                } else {
                                    AppLogger.getInstance().log("保存游戏与目录失败");
                                    showLoadFailed();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                } else if (ResponseUtils.isUpgradeRequired(response)) {
                    AppLogger.getInstance().log("获取游戏列表提示UU需要更新");
                    // Like the other upgrade notices, this goes straight to the main page without
                    // waiting for the config.
                    gamesLoaded = true;
                    enterMainActivity();
                } else {
                    if (response != null) {
                        AppLogger.getInstance().log("游戏列表数据不合法: " + response.status);
                    } else {
                        AppLogger.getInstance().log("游戏列表数据不合法");
                    }
                    showLoadFailed();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.getInstance().log("获取游戏列表时发生网络错误: " + error.getMessage());
                error.printStackTrace();
                showLoadFailed();
            }
        }));
    }

    /**
     * The final gate for every normal path into the app: both loads must be done and at least one
     * game must be known. With an empty game list it returns, and the splash stays up.
     */
    private void tryEnterMain() {
        if (!configLoaded || !gamesLoaded) {
            return;
        }

        ArrayList<Game> games = GameDataManager.getInstance().getGames();
        if (games.isEmpty()) {
            return;
        }

        // A game id from a shortcut takes precedence over launchUri and opens that game's boost
        // page.
        if (StringUtils.isNotEmpty(gameId)) {
            launchFromShortcut();
        } else {
            enterMainActivity();
        }
    }

    private void showLoadFailed() {
        loadFailed = true;
        // Clearing splashImageShown means that after a retry the load callbacks call tryEnterMain
        // directly, because the splash image is hidden and its countdown no longer leads.
        splashImageShown = false;

        // Callbacks can arrive after finish(), so the views are changed only while the screen is
        // still active.
        if (!isFinishing()) {
            mFailedContainer.setVisibility(View.VISIBLE);
            mSplashContainer.setVisibility(View.GONE);
            mSplashImage.setVisibility(View.GONE);
            mSplashSkip.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
        }
    }

    private void enterMainActivity() {
        if (!isFinishing()) {
            // A non-deep-link URI saved in onCreate is passed on to the main page. finish() then
            // removes the splash screen from the back stack.
            if (launchUri == null) {
                MainActivity.start(getActivity());
            } else {
                startActivity(MainActivity.createUriIntent(getActivity(), launchUri));
            }
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void launchFromShortcut() {
        new AsyncTask<Void, Void, Game>() {
            @Override
            protected Game doInBackground(Void... params) {
                // Runs in the background because it reads the game database and may write to it. A
                // console game is recorded as the console game id, its state is reset to 0, and it
                // is saved.
                Game game = GameDatabase.getInstance().getGame(gameId);
                if (game != null && game.isConsole) {
                    AppSettings.setConsoleGameId(game.gid);
                    game.state = 0;
                    GameDatabase.getInstance().saveGame(game);
                }
                return game;
            }

            @Override
            protected void onPostExecute(Game game) {
                super.onPostExecute(game);

                if (isFinishing()) {
                    finish();
                } else if (game != null) {
                    // The application context is used because the intents are sent while this
                    // activity is finishing.
                    Context context = UUApplication.getInstance().getApplicationContext();
                    Intent intent1 = MainActivity.createIntent(context);
                    Intent intent2 = BoostDetailActivity.createIntent(context, game, true);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // opens the boost detail page with the main page beneath it
                    PendingIntent pendingIntent = PendingIntent.getActivities(context, 11223,
                            new Intent[]{intent1, intent2}, PendingIntent.FLAG_ONE_SHOT);

                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once. A cancelled send is
                    // only printed, and the launch is still logged and the splash still closes.
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                    EventLogger.getInstance().log(new ShortcutLaunchLog(game.gid, true));
                    finish();
                } else if (gameId != null) {
                    // A game id with no matching record logs a failed shortcut launch and closes
                    // without opening the main page.
                    EventLogger.getInstance().log(new ShortcutLaunchLog(gameId, false));
                    AppLogger.getInstance().log("快捷方式启动加速失败");
                    UUToast.display(getApplicationContext(), getString(R.string.shortcut_launch_failed));
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Permission results are passed on to the push client as well as to the base activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PushManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
