/*
 * Base screen class whose subclasses share its lifecycle behaviour. On create it ends the process
 * when a debugger is attached or the app is debuggable, records a creation time that survives
 * recreation through the saved state, and runs the app monitor check. Between onResume and onPause
 * an inner subscriber is registered with the default EventBus, and it turns network, login,
 * account, upgrade and download events into dialogs, toasts or calls to protected hooks that
 * subclasses override. The resumed flag turns true only after all resume work is done, just before
 * runPendingTasks is called.
 */
package com.netease.uu.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.AppUpgradeFailedEvent;
import com.netease.uu.event.GameDownloadFailedEvent;
import com.netease.uu.event.LogcatManager;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.NetworkStateChangedEvent;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.CrashHelper;
import com.netease.uu.utils.ForegroundChecker;
import com.netease.uu.utils.GameDownloadHelper;
import com.netease.uu.utils.LanguageUtils;
import com.netease.uu.utils.LocaleManager;
import com.netease.uu.utils.OverlayHelper;
import com.netease.uu.utils.PackageSettings;
import com.netease.uu.utils.UpgradeHelper;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ext.core.app.AppMonitor;
import com.netease.ps.framework.listener.ViewClickListener;
import base.app.core.listener.LoginCallback;
import ext.kit.biz.vip.MembershipLauncher;

public abstract class UUActivity extends BaseActivity {

    /**
     * Use to compute the elapsed time of this activity
     */
    private long createdTime;

    /**
     * Use to determine the state of the activity
     */
    private boolean resumed;

    public long getElapsedTime() {
        // Gives -1 before a creation time is known; otherwise, for example, created at 1000 and
        // called at 4500 gives 3500 ms.
        if (createdTime == -1)
            return -1L;
        else
            return System.currentTimeMillis() - createdTime;
    }

    public UUActivity() {
        resumed = false;
        createdTime = -1L;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the chosen locale only when the user picked a language
        // other than the system one, so resources resolve in that language.
        if (!LanguageUtils.isSystemDefault()) {
            super.attachBaseContext(LocaleManager.getInstance().wrap(base));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For every touch, the recorder is told whether another window partly covered this one;
        // the event itself is passed on unchanged.
        ObscuredTouchRecorder.record((ev.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Only NullPointerException and IllegalStateException from the default back handling are
        // caught; they are printed and dropped so a back press does not crash the screen.
        try {
            super.onBackPressed();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // protect the app from debugging
        if (Debug.isDebuggerConnected() || (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Process.killProcess(Process.myPid());
        }
        // A fresh start takes the current time; a recreation reads the saved value, falling back
        // to -1 when the key is absent.
        if (savedInstanceState == null) {
            createdTime = System.currentTimeMillis();
        } else {
            createdTime = savedInstanceState.getLong("created_time", -1);
        }
        // A failing monitor check is printed and reported, not rethrown, so onCreate still
        // finishes.
        try {
            AppMonitor.getInstance().check();
        } catch (RuntimeException e) {
            e.printStackTrace();
            CrashHelper.report(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button takes the same path as the back button, including its
        // exception handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the subscriber is unregistered and before the superclass
        // runs.
        resumed = false;
        try {
            // Pairs with the register call in onResume, so events posted while paused do not reach
            // this screen; a RuntimeException, such as unregistering an object that is not
            // registered, is ignored.
            EventBus.getDefault().unregister(eventSubscriber);
        } catch (RuntimeException ignored) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registering every time the screen resumes; EventBus throws a RuntimeException if the
            // object is already registered, and that is ignored.
            EventBus.getDefault().register(eventSubscriber);
        } catch (RuntimeException ignored) {
        }
        // When the overlay is enabled, it is shown if auto-show is on, it is not yet showing and
        // permission is granted; if permission is missing, the setting is turned off instead.
        // Auto-show off with permission granted changes nothing.
        if (PackageSettings.isOverlayEnabled()) {
            if (PackageSettings.isOverlayAutoShow() && !PackageSettings.isOverlayShowing() && OverlayHelper.hasPermission(getActivity()))
                OverlayHelper.setShowing(getActivity(), true);
            else if (!OverlayHelper.hasPermission(getActivity()))
                PackageSettings.setOverlayEnabled(false);
        }

        try {
            AppMonitor.getInstance().check();
        } catch (RuntimeException e) {
            e.printStackTrace();
            CrashHelper.report(e);
        }

        ForegroundChecker.getInstance().check();
        // Set only after all resume work, so runPendingTasks and any isActivityResumed check
        // within it see true.
        resumed = true;
        runPendingTasks();
    }

    /** Whether the screen is resumed (set once all resume work is done). */
    protected boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Runs, once the screen is resumed, the work that subclasses kept until then.
     */
    public void runPendingTasks() {
    }

    /**
     * The screen's name in the analytics logs.
     */
    public String getPageName() {
        // Defaults to the simple class name, so each subclass gets its own name unless it
        // overrides this.
        return getClass().getSimpleName();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the screen is recreated.
        outState.putLong("created_time", createdTime);
    }

    protected void onNetworkStateChange(NetworkStateChangedEvent event) {
    }

    /** The same hook for the screens that take the event as NetworkStateEvent. */
    protected void onNetworkStateChange(com.netease.uu.event.NetworkStateEvent event) {
    }

    /** Hook for subclasses: reload what the screen shows from the server (after a login change). */
    protected void onRefreshData() {
    }

    protected void onLoginStateChangedEvent(LoginStateChangedEvent event) {
    }

    /**
     * The inner object, not the activity, is registered, so only its annotated methods receive
     * events.
     */
    private Object eventSubscriber = new EventSubscriber();

    /**
     * Public, as EventBus calls its methods by reflection.
     */
    public class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetworkStateChanged(NetworkStateChangedEvent event) {
            // Runs on the main thread and forwards to the hook subclasses override.
            onNetworkStateChange(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onNetworkStateChanged(com.netease.uu.event.NetworkStateEvent event) {
            onNetworkStateChange(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGlobalMessageResult(final LogcatManager logcatMessage) {
            // Server text is used only when a response is present and its text is non-empty;
            // otherwise it stays null so each case fills in its own default.
            String dialogText = null;
            if (logcatMessage.response != null && StringUtils.isNotEmpty(logcatMessage.response.dialogText)) {
                dialogText = logcatMessage.response.dialogText;
            }
            // Type 2 and 3 offer login again, 4 and 5 offer the membership screen, 6 shows a
            // toast, and any other type does nothing.
            switch (logcatMessage.type) {
            case 2:
                if (dialogText == null)
                    dialogText = getString(R.string.account_revoked_message);
                new UUAlertDialog(getActivity()).setMessage(dialogText).setPositiveButton(R.string.login_again, new ViewClickListener() {
                    @Override
                    protected void onViewClick(final View view) {
                        // Both login callbacks are empty, so this dialog only starts the login
                        // flow.
                        UserManager.getInstance().login(getActivity(), new LoginCallback() {
                            @Override
                            public void onLogin(final UserInfo user) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
                break;
            case 3:
                if (dialogText == null)
                    dialogText = getString(R.string.login_required_message);
                new UUAlertDialog(getActivity()).setMessage(dialogText).setPositiveButton(R.string.login_again, new ViewClickListener() {
                    @Override
                    protected void onViewClick(final View view) {
                        UserManager.getInstance().login(getActivity(), new LoginCallback() {
                            @Override
                            public void onLogin(final UserInfo user) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
                break;
            case 5:
                if (dialogText == null)
                    dialogText = getString(R.string.join_member_hint);
                new UUAlertDialog(getActivity()).setMessage(dialogText).setPositiveButton(R.string.join_now, new ViewClickListener() {
                    @Override
                    protected void onViewClick(final View view) {
                        // Opens the membership screen from the clicked view's context.
                        MembershipLauncher.launch(view.getContext(), null);
                    }
                }).setNegativeButton(R.string.not_join_now, null).show();
                break;
            case 4:
                if (dialogText == null)
                    dialogText = getString(R.string.vip_required_please_recharge_message);
                new UUAlertDialog(getActivity()).setMessage(dialogText).setPositiveButton(R.string.join_now, new ViewClickListener() {
                    @Override
                    protected void onViewClick(final View view) {
                        MembershipLauncher.launch(view.getContext(), null);
                    }
                }).setNegativeButton(R.string.not_join_now, null).show();
                break;
            case 6:
                // No dialog here and no server text is used, only a fixed toast.
                UUToast.display(R.string.boost_error_reboot);
                break;
            default:
                break;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAppUpgradeFailedResult(final AppUpgradeFailedEvent event) {
            // A forced upgrade gets a dialog that cannot be dismissed by back or by touching
            // outside, and it offers only the retry button.
            if (event.upgrade.forceUpdate) {
                UUAlertDialog dialog = new UUAlertDialog(getActivity()).setMessage(R.string.app_force_upgrade_failed_dialog)
                        .setPositiveButton(R.string.download_again, new ViewClickListener() {
                            @Override
                            protected void onViewClick(final View view) {
                                // When already on the update screen it finishes itself before a
                                // new one is started with the same upgrade data.
                                if (getActivity() instanceof AppUpdateActivity)
                                    finish();
                                AppUpdateActivity.start(getActivity(), event.upgrade);
                            }
                        });

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // An optional upgrade retries the download in place, and cancel simply closes the
                // dialog.
                new UUAlertDialog(getActivity()).setMessage(R.string.app_normal_upgrade_failed_dialog)
                        .setPositiveButton(R.string.download_again, new ViewClickListener() {
                            @Override
                            protected void onViewClick(final View view) {
                                UpgradeHelper.download(view.getContext(), event.upgrade);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        }

        /**
         * No thread mode is given, so EventBus calls this on the posting thread; the hook runs
         * there, and the refresh is moved to the UI thread.
         */
        @Subscribe
        public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
            UUActivity.this.onLoginStateChangedEvent(event);
            runOnUiThread(UUActivity.this::onRefreshData);
        }

        @Subscribe
        public void onGameDownloadFailedResult(GameDownloadFailedEvent event) {
            new UUAlertDialog(getActivity()).setMessage(getString(R.string.game_download_check_md5_failed_dialog, event.game.name))
                    .setPositiveButton(R.string.download_again, new ViewClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        protected void onViewClick(final View view) {
                            // Retries the download of the same game that failed.
                            GameDownloadHelper.download(getActivity(), 0, event.game, false, false, false);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }
}
