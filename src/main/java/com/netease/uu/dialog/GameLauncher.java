/*
 * Starts a game the user chose to boost, either on the device or inside the virtual space. launch
 * only prepares: a virtual game first passes the virtual manager's permission check, and then the
 * callback runs. launchGameWithOptions opens the game's launch URI when it has one; otherwise it
 * collects installed apps whose package matches the game and launches a single match directly, or
 * lets the user pick from a grid dialog. launchGameByPackage starts the chosen package and can
 * post a delayed hint toast, which the static skipNextHint flag lets other code cancel once.
 */
package com.netease.uu.dialog;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.utils.DeviceUtils;
import com.netease.ps.framework.utils.DialogUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.UUApplication;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.OpenGameLog;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.virtual.VirtualApp;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.List;

public class GameLauncher {

    /**
     * Read by each pending hint check: when it is true, that hint is dropped and the flag goes
     * back to false, so one setting cancels one hint.
     */
    public static boolean skipNextHint = false;

    /**
     * Shows the auto-launch hint once the launched package has a running process,
     * checking again every second a limited number of times.
     */
    private static class AutoLaunchChecker implements Runnable {

        /**
         * launchGameByPackage passes the package name here, so only a process named exactly like
         * the package counts as running.
         */
        private String processName;
        private String appName;
        /**
         * Counts checks that found no matching process; it lives in the instance, which reposts
         * itself, so it carries across runs.
         */
        private int retryCount = 0;

        AutoLaunchChecker(String processName, String appName) {
            this.processName = processName;
            this.appName = appName;
        }

        @Override
        public void run() {
            // A pending skip cancels the hint along with all remaining retries, and is used up.
            if(skipNextHint) {
                skipNextHint = false;
                return;
            }

            // Example: the checks at about 1, 2 and 3 seconds after launch each miss and raise
            // retryCount to 1, 2 and 3; the run at about 4 seconds stops without a toast.
            if(retryCount >= 3) {
                return;
            }

            // Uses the application context, so the check does not depend on the context that
            // started the game.
            ActivityManager am = (ActivityManager) UUApplication.getInstance().getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            if(am == null) {
                return;
            }
            List<ActivityManager.RunningAppProcessInfo> pss = am.getRunningAppProcesses();
            // A null list ends the check with no retry, just as a missing service does.
            if(pss == null) {
                return;
            }
            for(ActivityManager.RunningAppProcessInfo ps : pss) {
                // A match shows the hint once and stops; no further run is posted.
                if (ps.processName.equals(processName)) {
                    UUToast.display(R.string.auto_launch_hint, appName);
                    return;
                }
            }
            retryCount += 1;
            // Reposts the same instance so that retryCount carries over.
            HandlerUtils.postDelayed(this, 1000L);
        }
    }

    private static void launchGameByPackage(Context context, Game game, String packageName, String appName,
                                            boolean recordLog, final boolean showHint) {
        // Records the app name and package in the error log before either launch path.
        ErrorLogger.getInstance().log("BOOST", "自动启动游戏 " + appName + ": " + packageName);
        // 999 is the device's own user; any other id launches inside the virtual space
        if (game.vUserId == 999) {
            PackageManager packageManager = context.getPackageManager();
            // Null when the package is not installed or has no launchable activity; that case
            // shows the invalid-package toast.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (null != intent) {
                // Brings an already running activity of the game to the front instead of starting
                // another instance of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                try {
                    final String gid = game.gid;
                    context.startActivity(intent);
                    // The open-game log is submitted only after startActivity returns, so a failed
                    // start records nothing.
                    if (recordLog) {
                        LogManager.getInstance().submit(new OpenGameLog(gid, packageName));
                    }
                    if (showHint) {
                        // On restricted ROMs a single toast is posted after one second with no
                        // process check; elsewhere AutoLaunchChecker, first run one second later,
                        // waits for the game's process for up to three checks.
                        if (DeviceUtils.isRestrictedRom()) {
                            HandlerUtils.postDelayed(() -> {
                                if(skipNextHint) {
                                    skipNextHint = false;
                                    return;
                                }
                                UUToast.display(R.string.auto_launch_hint, appName);
                            }, 1000L);
                        } else {
                            HandlerUtils.postDelayed(new AutoLaunchChecker(packageName, appName), 1000L);
                        }
                    }
                } catch (ActivityNotFoundException | SecurityException e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                    UUToast.display(R.string.launch_game_failed);
                }
            } else {
                UUToast.display(R.string.invalid_package_name);
            }
        } else {
            // The virtual manager starts the game under the given virtual user id; recordLog and
            // showHint are not used on this path.
            VirtualApiUtilsKt.getVirtualManager().launchGameInVirtual(context, game.vUserId, game, packageName);
        }
    }

    /**
     * Puts the given adapter in a grid dialog. Picking a row runs the caller's listener and then
     * dismisses the dialog; the close view dismisses it without a choice.
     */
    private static void showGameSelectDialog(Context context, BaseListAdapter<?, ?> adapter, AdapterView.OnItemClickListener listener) {
        View dlgView = View.inflate(context, R.layout.dialog_game_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dlgView);
        AlertDialog dialog;
        dialog = builder.create();
        dlgView.findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                if(DialogUtils.isShowing(dialog)) {
                    dialog.dismiss();
                }
            }
        });
        GridView gridView = dlgView.findViewById(R.id.dialog_list);
        gridView.setAdapter(adapter);
        // The caller's listener runs before the dismissal.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            if(DialogUtils.isShowing(dialog)) {
                dialog.dismiss();
            }
        });
        if(DialogUtils.isShowing(dialog)) {
            dialog.show();
        }
    }

    /** Called once the game may be boosted. */
    public interface LaunchCallback {
        void onReady();
    }

    /**
     * Prepares a boost of the game, then calls the callback: a U-Zone game first gets the
     * permissions it needs (the U-Zone manager asks for them). isSubgameBoosted, isForefront and
     * jumpUrl are the caller's boost options and are handed on by the callback itself.
     */
    public static void launch(Context context, Game game, boolean isSubgameBoosted, boolean isForefront,
                              String jumpUrl, LaunchCallback callback) {
        if (game.isVirtualGame()) {
            // Here the callback runs only when the virtual manager invokes it after its check; a
            // non-virtual game gets the call at once, on the calling thread.
            VirtualApiUtilsKt.getVirtualManager().checkPermissionsBeforeBoost(game, callback::onReady);
        } else {
            callback.onReady();
        }
    }

    public static void launchGame(Context context, Game game) {
        // Defaults: no open-game log, and the hint is shown.
        launchGameWithOptions(context, game, false, true);
    }

    public static void launchGameWithOptions(Context context, Game game, boolean recordLog, final boolean showHint) {
        // A launch URI takes precedence over any installed package: it is opened as a deep link,
        // with the in-app web view as fallback, and no package launch, log or hint follows.
        if(StringUtils.isNotEmpty(game.launchUri)) {
            if(!DeepLinkUtils.tryOpen(context, game.launchUri)) {
                WebViewActivity.start(context, "", game.launchUri);
            }
            return;
        }
        final String name = game.name;
        // Both branches filter the installed apps with game.match on the package name and differ
        // only in where the list comes from and which adapter shows it.
        if (!game.isVirtualGame()) {
            ArrayList<AppInfo> list = new ArrayList<>();
            List<AppInfo> installedList = com.netease.uu.utils.AppInfoManager.getInstance().getInstalledApps();
            for (AppInfo app : installedList) {
                if (game.match(app.packageName)) {
                    list.add(app);
                }
            }
            // Zero matches take the dialog path with an empty list, as do two or more.
            if (list.size() == 1) {
                launchGameByPackage(context, game, list.get(0).packageName, name, recordLog, showHint);
            } else {
                showGameSelectDialog(context, new GameSelectAdapter(list), (parent, view, position, id) -> {
                    // The tapped row's AppInfo comes from the grid's adapter by position, so the
                    // launch uses the package the user picked.
                    AppInfo app1 = (AppInfo) parent.getAdapter().getItem(position);
                    launchGameByPackage(context, game, app1.packageName, name, recordLog, showHint);
                });
            }
        } else {
            ArrayList<VirtualApp> list = new ArrayList<>();
            List<VirtualApp> installedList = VirtualApiUtilsKt.getVirtualManager().getInstalledApps();
            for (VirtualApp app : installedList) {
                if (game.match(app.packageName)) {
                    list.add(app);
                }
            }
            if (list.size() == 1) {
                // Goes through the same method as device apps; the path taken there depends on
                // game.vUserId, not on isVirtualGame.
                launchGameByPackage(context, game, list.get(0).packageName, name, recordLog, showHint);
            } else {
                showGameSelectDialog(context, new VirtualGameSelectAdapter(list), (parent, view, position, id) -> {
                    AppInfo app1 = (AppInfo) parent.getAdapter().getItem(position);
                    launchGameByPackage(context, game, app1.packageName, name, recordLog, showHint);
                });
            }
        }
    }

    /**
     * Lists matching device apps in the select dialog; each row shows the icon and title of one
     * AppInfo.
     */
    static class GameSelectAdapter extends BaseListAdapter<AppInfo, GameSelectAdapter.Holder> {

        GameSelectAdapter(List<AppInfo> data) {
            super(data);
            if (data != null) {
                // Load the titles up front
                for (AppInfo app : data) {
                    app.getTitle();
                }
            }
        }

        @Override
        public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            View view = inflater.inflate(R.layout.item_game_select, parent, false);
            return new Holder(view);
        }

        static class Holder extends BaseViewHolder<AppInfo> {

            @BindView(R.id.icon)
            ImageView mIcon;

            @BindView(R.id.title)
            TextView mTitle;

            Holder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(AppInfo app) {
                ImageLoader.getInstance().loadIcon(mIcon, app.packageName, app.info.applicationInfo, R.mipmap.ic_launcher);
                mTitle.setText(app.getTitle());
            }
        }
    }

    /**
     * Lists matching virtual-space apps in the same row layout; their titles need a Context, which
     * comes from the application here and from the row view when binding.
     */
    static class VirtualGameSelectAdapter extends BaseListAdapter<VirtualApp, VirtualGameSelectAdapter.Holder> {

        VirtualGameSelectAdapter(List<VirtualApp> data) {
            super(data);
            if (data != null) {
                // Load the titles up front
                Context context = UUApplication.getInstance().getApplicationContext();
                for (VirtualApp virtualApp : data) {
                    virtualApp.getTitle(context);
                }
            }
        }

        @Override
        public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            View view = inflater.inflate(R.layout.item_game_select, parent, false);
            return new Holder(view);
        }

        static class Holder extends BaseViewHolder<VirtualApp> {

            @BindView(R.id.icon)
            ImageView mIcon;

            @BindView(R.id.title)
            TextView mTitle;

            Holder(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(VirtualApp app) {
                ImageLoader.getInstance().loadIcon(mIcon, app.packageName, app.packageInfo.applicationInfo, R.mipmap.ic_launcher);
                // Titles are read with the row's own context, while the constructor used the
                // application context.
                mTitle.setText(app.getTitle(itemView.getContext()));
            }
        }
    }
}
