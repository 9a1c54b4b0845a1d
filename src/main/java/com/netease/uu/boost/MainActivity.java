/*
 * Hosts the app's home screen. onCreate runs app initialization, logs the app opening, records the
 * version code and stacks the main, splash and optional guide fragments in one container. The
 * splash calls onSplashFinished to remove itself and pass the launch intent to MainFragment; later
 * intents arrive through onNewIntent. Rating checks arrive as ScoreEvents and run at once when the
 * screen is resumed, otherwise they wait in pendingTasks for runPendingTasks. Back must be pressed
 * twice within two seconds to leave, and onDestroy clears session state, logs the app closing and
 * unregisters the screenshot observers.
 */
package com.netease.uu.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.uu.fragment.MainFragment;
import com.netease.uu.fragment.SplashFragment;

import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.log.AppCloseLog;
import com.netease.uu.model.log.AppOpenLog;
import com.netease.uu.model.log.upgrade.ChannelPurgeLogKt;
import com.netease.uu.utils.AppUtils;
import com.netease.uu.widget.UUToast;

import util.AppComponents;
import com.netease.uu.utils.AppPrefs;
import com.netease.ps.framework.utils.ContextUtils;
import util.NetworkInfo;
import utils.RegionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.uu.core.Constants;

import privacy.Compliance;

import org.greenrobot.eventbus.ThreadMode;

import screenshot.ScreenShotManager;

import guide.GuideFragment;

import score.ScoreCheckTask;
import event.ScoreEvent;

public class MainActivity extends UUActivity {
    public MainFragment mainFragment;
    public SplashFragment splashFragment;
    public Toast exitToast;
    /**
     * Filled by onCheckScoreEvent while the screen is not resumed, and drained in insertion order
     * by runPendingTasks.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * -1 means no earlier back press, so the first press always shows the exit toast.
     */
    public long lastBackPressTime = -1;
    public boolean resumedOnce = false;
    public boolean stoppedOnce = false;
    public boolean paused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        AppComponents.instance.initializer.run();
        getWindow().setBackgroundDrawableResource(R.color.white);

        boolean displayGuide = RegionUtils.isMainlandChina() &&
                !AppPrefs.getPrefs().getBoolean("new_user_guide_display", false);

        // Only a launcher start without the guide gets the "display_feature" extra, which
        // MainFragment later reads through handleIntent.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !displayGuide) {
            intent.putExtra("display_feature", true);
        }

        ContextUtils.init(this);
        String channel = AppPrefs.getChannel();
        Analytics.Holder.INSTANCE.log(new AppOpenLog(channel, AppPrefs.isUserAuthenticated() && Compliance.isAllowed(this),
                NetworkInfo.describe(NetworkInfo.current())));

        // Upgrade handling
        long prevVersionCode = AppPrefs.getPrefs().getLong("last_version_code", -1);
        long currVersionCode = AppUtils.getVersionCode();
        AppPrefs.getPrefs().edit().putLong("last_version_code", currVersionCode).apply();
        String upgradeReason = AppPrefs.getPrefs().getString("upgrade_reason", null);
        // The purge is logged only for channels other than "official" when a reason was stored,
        // and the reason is cleared right after, so each stored reason is logged at most once.
        if (!"official".equals(channel) && upgradeReason != null && channel != null) {
            ChannelPurgeLogKt.logChannelPurgeFinished(upgradeReason, prevVersionCode, channel);
        }
        AppPrefs.setUpgradeReason(null);

        setContentView(R.layout.activity_main);

        GuideFragment guideFragment = null;
        // After recreation, the fragment manager has already restored its fragments, so they are
        // found by tag. New instances are only created for the ones missing, and the add
        // transaction below runs only on a first creation.
        if (savedInstanceState != null) {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main");
            splashFragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag("splash");
            guideFragment = (GuideFragment) getSupportFragmentManager().findFragmentByTag("guide");
        }

        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        if (splashFragment == null) {
            splashFragment = new SplashFragment();
        }
        if (displayGuide && guideFragment == null) {
            guideFragment = new GuideFragment();
        }

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, mainFragment, "main");
            ft.add(R.id.container, splashFragment, "splash");
            if (displayGuide) {
                ft.add(R.id.container, guideFragment, "guide");
            }
            ft.commit();
        }

        AppPrefs.getPrefs().edit().putBoolean("discovery_window_displayed", true).apply();

        // Needed for onCheckScoreEvent to receive ScoreEvents; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        if ("googleplay".equals(channel)) {
            channel.equals("official");
        }
    }

    /**
     * Called by the splash (SplashFragment) once boot is done: the splash goes, and the home tabs
     * handle the intent that opened this screen. Later calls do nothing.
     */
    public void onSplashFinished() {
        // Returns early on later calls, once the splash has already been removed, so the intent is
        // handled only once here. commitAllowingStateLoss lets the removal go through even after
        // state was saved.
        if (splashFragment == null || !splashFragment.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(splashFragment).commitAllowingStateLoss();
        mainFragment.handleIntent(getIntent());
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Opens a tab of the home screen: 0 the games, 1 the boost list, 2 "me".
     */
    public static Intent createTabIntent(Context context, int tab) {
        Intent intent = createIntent(context);
        if (tab == 0) {
            intent.putExtra("all_game_category", 0);
        } else if (tab == 1) {
            intent.putExtra("boost_list", true);
        } else if (tab == 2) {
            intent.putExtra("my", true);
        }
        return intent;
    }

    public static Intent createUZoneIntent(Context context) {
        return createIntent(context).putExtra("u_zone", true);
    }

    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void runPendingTasks() {
        super.runPendingTasks();
        if (!pendingTasks.isEmpty()) {
            // Each task is removed only after it runs, so if one throws, it and the tasks after it
            // stay queued for the next call.
            for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
                iterator.next().run();
                iterator.remove();
            }
        }
    }

    @Override
    public String getPageName() {
        return "MainActivity";
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back on the forced update prompt (VersionUpdateActivity) closes the app through here.
        if (intent.getBooleanExtra("terminate", false)) {
            finish();
            return;
        }
        if (mainFragment != null) {
            mainFragment.handleIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HashSet) Constants.sessionSet).clear();
        Analytics.Holder.INSTANCE.log(new AppCloseLog());
        ScreenShotManager screenShotManager = ScreenShotManager.getInstance();
        // Each observer is unregistered inside its own try, so a failure with the first does not
        // skip the second. Both fields are then nulled and the start time reset.
        if (screenShotManager.internalObserver != null) {
            try {
                screenShotManager.context.getContentResolver().unregisterContentObserver(screenShotManager.internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenShotManager.internalObserver = null;
        }
        if (screenShotManager.externalObserver != null) {
            try {
                screenShotManager.context.getContentResolver().unregisterContentObserver(screenShotManager.externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenShotManager.externalObserver = null;
        }
        screenShotManager.startTime = 0L;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /** The boost page tells how long a boost ran when it stops: the rating check for it, timed at its start. */
    public void onBoostStopped(String gid, long boostTime) {
        // The start time is turned into a duration: a boost started at 1,000,000 ms and stopped at
        // 1,090,000 ms yields 90,000 ms. The handler is called directly, not through EventBus, so
        // it runs on the caller's thread.
        onCheckScoreEvent(new ScoreEvent(gid, System.currentTimeMillis() - boostTime));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckScoreEvent(ScoreEvent event) {
        Runnable scoreTask = new ScoreCheckTask(MainActivity.this, event.id, event.time);
        // When the screen is not resumed, the check waits in pendingTasks and runs on a later
        // runPendingTasks call.
        if (isResumed()) {
            scoreTask.run();
        } else {
            pendingTasks.add(scoreTask);
        }
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.elapsedRealtime();
        // For example, a press at 10,000 ms stores that time and shows the toast. A second press
        // at 11,500 ms (1,500 ms later, within 2,000) exits, while one at 12,500 ms counts as a
        // new first press.
        if (lastBackPressTime != -1 && now - lastBackPressTime <= 2000) {
            if (exitToast != null) {
                exitToast.cancel();
            }
            super.onBackPressed();
        } else {
            lastBackPressTime = now;
            // The previous toast is cancelled before a new one is shown, so repeated presses do
            // not queue up several toasts.
            if (exitToast != null) {
                exitToast.cancel();
            }
            exitToast = UUToast.buildToast(MainActivity.this, R.string.click_again_to_exit);
            exitToast.show();
        }
    }
}
