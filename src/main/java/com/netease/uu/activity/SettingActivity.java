/*
 * Shows the settings screen and keeps each switch in step with the stored values in
 * PackageSettings. onCreate binds the layout and attaches click handlers; onResume re-reads every
 * stored value so the switches match storage when the screen returns. Two AsyncTasks share the
 * view binding: CacheSizeTask measures the internal and external files directories and sets up the
 * clear-cache row, and ClearCacheTask wipes stored data and files. Turning on double assurance can
 * depend on the system write-settings permission, which goes out to a system page and comes back
 * through onActivityResult with request code 100.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.StorageUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.VersionUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.event.DoubleAssuranceSwitchEvent;
import com.netease.uu.model.log.OpenAboutUsUILog;
import com.netease.uu.model.log.PushSwitchLog;
import com.netease.uu.model.log.SwitchAutoLaunchLog;
import com.netease.uu.model.log.doubleAssurance.ClickDoubleAssuranceMobileDataDialogLog;
import com.netease.uu.model.log.doubleAssurance.DeputyWifiSwitchLog;
import com.netease.uu.model.log.doubleAssurance.DoubleAssuranceMobileDataAuthDialogDisplayLog;
import com.netease.uu.model.log.doubleAssurance.DoubleAssuranceSwitchLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.LogoutResponse;
import com.netease.uu.utils.CacheCleaner;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.utils.ErrorReporter;
import com.netease.uu.utils.FeatureUtils;
import com.netease.uu.utils.LinkUtils;
import com.netease.uu.utils.PackageSettings;
import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.uu.utils.PushUtils;
import com.netease.uu.utils.SystemSettingsUtils;
import com.netease.uu.utils.UserManager;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.UUToast;

import modules.base.app.callback.PushSwitchCallback;
import base.core.app.network.ResponseCallback;
import modules.base.app.databinding.ActivitySettingBinding;
import com.netease.ps.framework.utils.LogManager;
import com.netease.nis.basesdk.Logger;
import account.LogoutRequest;
import modules.base.framework.common.cache.DiskCache;
import com.netease.ps.framework.listener.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class SettingActivity extends UUActivity {

    /**
     * Created in onCreate before any handler or task is set up; every click handler and both tasks
     * use it on the main thread.
     */
    private ActivitySettingBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    /**
     * The "from" extra is read back only by setDoubleAssuranceEnabled; if it is null or empty, no
     * double assurance switch log is written.
     */
    public static void start(Context context, String from) {
        context.startActivity(createIntent(context).putExtra("from", from));
    }

    /**
     * Adds up the file sizes under the internal and external files directories off the main
     * thread, then uses the total to choose how the clear-cache row looks and behaves.
     */
    @SuppressLint("StaticFieldLeak")
    private class CacheSizeTask extends AsyncTask<Void, Void, Long> {
        /**
         * Adds file lengths and recurses into subdirectories. A null directory, or one whose
         * listing returns null, counts as 0, and an exception keeps the partial sum. Example: two
         * files of 100 and 50 bytes plus a subdirectory holding a 30-byte file give 180.
         */
        private long calculateDirSize(File dir) {
            if (dir == null) return 0;
            long size = 0;

            try {
                File[] files = dir.listFiles();
                if (files == null) return 0;
                for (File f : files) {
                    // Children of "logs" and "feedbacks" directories are not counted
                    if (dir.isDirectory() && dir.getName().equals("logs")) continue;
                    if (dir.isDirectory() && dir.getName().equals("feedbacks")) continue;

                    size += f.isFile() ? f.length() : calculateDirSize(f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return size;
        }

        @Override
        protected Long doInBackground(Void... v) {
            long size = 0;
            size += calculateDirSize(getFilesDir());
            // The external directory may be null; calculateDirSize then adds 0.
            size += calculateDirSize(StorageUtils.getExternalFilesDir(getActivity(), null));
            return size;
        }

        @Override
        protected void onPostExecute(Long size) {
            // A total of exactly 0 means nothing to clear, so the row shows a message and stops
            // reacting to clicks.
            if (size != 0) {
                binding.cacheSize.setText(com.netease.ps.framework.utils.FormatUtils.formatFileSize(size));
                binding.clearCache.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        // Uses the size captured when this task finished; opening the dialog does
                        // not measure again.
                        String cacheSize = com.netease.ps.framework.utils.FormatUtils.formatFileSize(size);

                        UUAlertDialog dialog = new UUAlertDialog(getActivity());
                        dialog.withMessageText(new SpannableString(getString(R.string.local_cache_occupied_long_template, cacheSize)));
                        dialog.withPositiveButton(R.string.clear, new ViewClickListener() {
                            @Override
                            protected void onViewClick(View v1) {
                                // The serial executor runs this only after any earlier queued task
                                // on it has finished.
                                new ClearCacheTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                            }
                        });
                        dialog.withNegativeButton(R.string.cancel, null);
                        dialog.show();
                    }
                });
            } else {
                binding.cacheSize.setText(R.string.no_need_to_clear_cache);
                binding.clearCache.setOnClickListener(null);
                binding.clearCache.setClickable(false);
            }
        }
    }

    /**
     * Clears the game database table, download tasks and caches, then deletes the contents of the
     * files directories. It shows progress text first and finally turns the row off.
     */
    @SuppressLint("StaticFieldLeak")
    private class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Returns false for a null file. It stops at the first child that fails, so later siblings
         * are left alone. With includeSelf false, the top directory survives and only its contents
         * go.
         */
        private boolean deleteRecursively(File file, boolean includeSelf) {
            if (file == null) return false;
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        // "logs" and "feedbacks" directories are kept
                        if (child.isDirectory() && child.getName().equals("logs")) continue;
                        if (child.isDirectory() && child.getName().equals("feedbacks")) continue;

                        // Rebuilds each child path from the parent and the child's name, and
                        // always deletes children along with themselves.
                        if (!deleteRecursively(new File(file, child.getName()), true)) {
                            return false;
                        }
                    }
                }
            }
            if (includeSelf) {
                // Runs after the children have been handled, so a directory is deleted only once
                // its contents are gone.
                return com.netease.ps.framework.utils.FileUtils.delete(file);
            }
            return true;
        }

        @Override
        protected Boolean doInBackground(Void... v) {
            // Removes database records and download tasks before the file trees are deleted; these
            // steps have no return value that can set the failure flag.
            AppDatabase.getInstance().gameDao().deleteAll();

            com.netease.ps.downloadmanager.DownloadManager.getInstance(getActivity()).clearAll();
            Logger.getInstance().log("SETTING", "清空缓存，删除所有游戏下载任务");

            CacheCleaner.clear();
            DiskCache.getInstance(getActivity()).clear();

            // The flag builds up instead of returning early, so the external directory is still
            // cleared when the internal one fails.
            boolean failed = false;
            if (!deleteRecursively(getFilesDir(), false)) {
                failed = true;
            }

            File externalFilesDir = StorageUtils.getExternalFilesDir(getActivity(), null);
            if (externalFilesDir != null) {
                if (!deleteRecursively(externalFilesDir, false)) {
                    failed = true;
                }
            }

            return !failed;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the row shows the clearing text
            // while deletion is in progress.
            binding.cacheSize.setText(R.string.clearing_cache);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The row is turned off whether or not clearing worked; the size is not measured
            // again.
            binding.cacheSize.setText(R.string.no_need_to_clear_cache);
            binding.clearCache.setOnClickListener(null);
            binding.clearCache.setClickable(false);
            if (!success) {
                // The failure is reported as a new exception that says nothing about which file
                // failed.
                Exception e = new Exception("remove cache failed");
                e.printStackTrace();
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.autoLaunch.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Chooses the new state from the stored setting, not from the widget, so the
                // switch always ends up as the opposite of what was stored.
                if (PackageSettings.isAutoLaunchEnabled()) {
                    setAutoLaunchEnabled(false);
                    LogManager.getInstance().addLog(new SwitchAutoLaunchLog(false));
                    Logger.getInstance().log("SETTING", "关闭 加速后自动启动游戏");
                } else {
                    setAutoLaunchEnabled(true);
                    LogManager.getInstance().addLog(new SwitchAutoLaunchLog(true));
                    Logger.getInstance().log("SETTING", "打开 加速后自动启动游戏");
                }
            }
        });

        // Double assurance and the deputy Wi-Fi row are set up only on Android M and later; on
        // older versions the double assurance row is hidden and the deputy Wi-Fi row keeps its
        // layout default.
        if (VersionUtils.isAtLeastM()) {
            // With no links configured, an empty string goes into the description template.
            String aboutUsDualChannel = getString(R.string.about_us_double_assurance_desc,
                    PackageSettings.getLinks() != null ? PackageSettings.getLinks().dualChannel : "");

            binding.doubleAssuranceDesc.setMovementMethod(LinkMovementMethod.getInstance());
            binding.doubleAssuranceDesc.setText(LinkUtils.parse(this, aboutUsDualChannel));

            binding.doubleAssurance.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Turning it off applies straight away and logs, and it records that the user
                    // switched it off by hand.
                    if (PackageSettings.isDoubleAssuranceEnabled()) {
                        setDoubleAssuranceEnabled(false, true);
                        PackageSettings.setDoubleAssuranceClosedManually(true);

                        Logger.getInstance().log("SETTING", "用户手动关闭双通道");
                    } else {
                        // The first time it is turned on, a consent dialog for mobile data must be
                        // accepted. Accepting clears the flag, so later attempts go straight to
                        // the success dialog.
                        if (PackageSettings.needMobileDataAuth()) {
                            new TopImageDialog(getActivity())
                                    .withImage(R.drawable.img_dialog_double_assurance)
                                    .withTitle(R.string.about_us_double_assurance_tips)
                                    .withNegativeButton(R.string.cancel, new ViewClickListener() {
                                        @Override
                                        protected void onViewClick(View v) {
                                            Logger.getInstance().log("SETTING", "双通道移动流量授权取消");
                                            LogManager.getInstance().addLog(new ClickDoubleAssuranceMobileDataDialogLog(false));
                                        }
                                    })
                                    .withPositiveButton(R.string.enable_now, new ViewClickListener() {
                                        @Override
                                        protected void onViewClick(View v) {
                                            Logger.getInstance().log("SETTING", "双通道移动流量授权同意");
                                            LogManager.getInstance().addLog(new ClickDoubleAssuranceMobileDataDialogLog(true));
                                            PackageSettings.setNeedMobileDataAuth(false);
                                            enabledDoubleAssurance();
                                        }
                                    })
                                    .withCloseListener(dialog -> setDoubleAssuranceEnabled(false, false))
                                    .withCancelable(false)
                                    .show();

                            // The display log is added as soon as the dialog is shown, whatever
                            // the user picks.
                            LogManager.getInstance().addLog(new DoubleAssuranceMobileDataAuthDialogDisplayLog());
                        } else {
                            enabledDoubleAssurance();
                        }
                    }
                }

                // The switch is applied only when the user confirms the success dialog. Because it
                // cannot be cancelled, that button is the only way forward.
                private void enabledDoubleAssurance() {
                    new TopImageDialog(getActivity())
                            .withImage(R.drawable.img_dialog_double_assurance)
                            .withTitle(R.string.enabled_success_tips)
                            .withMessage(R.string.enabled_success_hint)
                            .withPositiveButton(R.string.i_know, new ViewClickListener() {
                                @Override
                                protected void onViewClick(View v) {
                                    Logger.getInstance().log("SETTING", "打开 双通道");
                                    // This may instead show the write-settings permission dialog
                                    // and leave the setting unchanged; the event below is still
                                    // posted.
                                    setDoubleAssuranceEnabled(true, true);
                                    EventBus.getDefault().post(new DoubleAssuranceSwitchEvent(true));
                                }
                            })
                            .withCancelable(false)
                            .show();
                }
            });

            // All three conditions are checked once, in onCreate. If any of them fails, the row
            // keeps its layout default and has no click handler.
            if (PermissionUtils.hasLocationPermission()
                    && PermissionUtils.isLocationServiceEnabled()
                    && FeatureUtils.isDeputyWifiSupported()) {
                binding.deputyWifi.setVisibility(View.VISIBLE);
                binding.deputyWifi.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Toggles from the stored value; the log calls below read the setting
                        // again after it has been written.
                        setDeputyWifiEnabled(!PackageSettings.isDeputyWifiEnabled());
                        if (PackageSettings.isDeputyWifiEnabled()) {
                            Logger.getInstance().log("SETTING", "打开双WIFI加速设置");
                        } else {
                            Logger.getInstance().log("SETTING", "关闭双WIFI加速设置");
                        }
                        LogManager.getInstance().addLog(new DeputyWifiSwitchLog(PackageSettings.isDeputyWifiEnabled()));
                    }
                });
            }
        } else {
            binding.doubleAssurance.setVisibility(View.GONE);
        }

        if (FeatureUtils.isPushHidden()) {
            binding.push.setVisibility(View.GONE);
        } else {
            binding.push.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    togglePushSwitch();
                }
            });
        }

        binding.personalizedRecommend.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (PackageSettings.isPersonalizedRecommendEnabled()) {
                    setPersonalizedRecommendEnabled(false);
                    Logger.getInstance().log("SETTING", "关闭 个性化游戏推荐");
                } else {
                    setPersonalizedRecommendEnabled(true);
                    Logger.getInstance().log("SETTING", "打开 个性化游戏推荐");
                }
            }
        });

        binding.aboutUs.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Records whether the update badge was showing at the moment of the click.
                LogManager.getInstance().addLog(new OpenAboutUsUILog(binding.aboutUsBadge.getVisibility() == View.VISIBLE));
                AboutUsActivity.start(v.getContext());
            }
        });

        // Visibility is set only here and again in onFailure; logging in while this screen stays
        // alive does not show the row.
        binding.logout.setVisibility(UserManager.getInstance().getLoginUser() == null ? View.GONE : View.VISIBLE);
        binding.logout.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                UUAlertDialog dialog = new UUAlertDialog(v.getContext());
                dialog.withMessage(R.string.logout_message);
                dialog.withPositiveButton(R.string.logout, new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Closes the proxy divider before the request is sent, so it stays closed
                        // even if logout then fails.
                        ProxyManage.closeDivider();
                        // Turned off so repeated taps cannot send duplicate requests; onError and
                        // onFailure turn it back on.
                        binding.logout.setEnabled(false);
                        addRequest(new LogoutRequest(DeviceUtils.getDeviceId(), new ResponseCallback<LogoutResponse>() {
                            @Override
                            public void onError(VolleyError error) {
                                error.printStackTrace();
                                binding.logout.setEnabled(true);
                            }

                            @Override
                            public boolean onFailure(FailureResponse<LogoutResponse> response) {
                                binding.logout.setEnabled(true);
                                binding.logout.setVisibility(UserManager.getInstance().getLoginUser() == null ? View.GONE : View.VISIBLE);
                                return false;
                            }

                            @Override
                            public void onSuccess(LogoutResponse response) {
                                // The local login user is cleared only after the server confirms,
                                // and then the screen closes.
                                UserManager.getInstance().clearLoginUser();
                                finish();
                            }
                        }));
                    }
                });
                dialog.withNegativeButton(R.string.cancel, null);
                dialog.show();
            }
        });

        if (PackageSettings.showVideoPlayOptions()) {
            binding.videoPlayOptions.setVisibility(View.VISIBLE);
            binding.videoPlayOptions.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    VideoPlayOptionsActivity.start(v.getContext());
                }
            });
        } else {
            binding.videoPlayOptions.setVisibility(View.GONE);
        }

        // Started last in onCreate, once the binding exists, because onPostExecute writes to it.
        new CacheSizeTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    /**
     * Shows the badge when the stored check result needs an update or flags channel cleaning.
     * INVISIBLE keeps the badge's space in the layout.
     */
    private void updateUpdateBadge() {
        CheckVersionResult checkVersionResult = PackageSettings.getCheckVersionResult();
        if (checkVersionResult != null && (checkVersionResult.needUpdate || checkVersionResult.channelCleaning)) {
            binding.aboutUsBadge.setVisibility(View.VISIBLE);
        } else {
            binding.aboutUsBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 matches the request in openWriteSettingsPage. The result code is ignored:
        // setDoubleAssuranceEnabled checks the permission again and shows the dialog again if it
        // is still missing.
        if (requestCode == 100) {
            setDoubleAssuranceEnabled(true, true);
        }
    }

    /**
     * Opens the system page where this package can be given write-settings permission; on versions
     * before M it does nothing.
     */
    private void openWriteSettingsPage() {
        if (VersionUtils.isAtLeastM()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 100);
        }
    }

    private void setAutoLaunchEnabled(boolean enabled) {
        binding.autoLaunch.setChecked(enabled);
        PackageSettings.setAutoLaunchEnabled(enabled);
    }

    /**
     * Every visit syncs the switches with stored values, for example after coming back from the
     * system notification or write-settings pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUpdateBadge();
        setAutoLaunchEnabled(PackageSettings.isAutoLaunchEnabled());
        setPersonalizedRecommendEnabled(PackageSettings.isPersonalizedRecommendEnabled());
        refreshPushSwitch();
        setDeputyWifiEnabled(PackageSettings.isDeputyWifiEnabled());

        if (VersionUtils.isAtLeastM()) {
            // needLog is false, so syncing writes no switch log. If the setting is stored as on
            // but the permission is missing, the permission dialog appears again.
            setDoubleAssuranceEnabled(PackageSettings.isDoubleAssuranceEnabled(), false);
        }
    }

    /**
     * Turning on without the write-settings permission shows the dialog and leaves both the switch
     * and the stored value unchanged. Turning off always applies. Example: (true, true) with the
     * permission granted and from "home" sets the switch, stores true and logs with "home".
     */
    private void setDoubleAssuranceEnabled(boolean enabled, boolean needLog) {
        if (enabled && getActivity() != null && SystemSettingsUtils.needWriteSettingsPermission(getActivity())) {
            showWriteSettingPermissionDialog(getActivity());
        } else {
            binding.doubleAssurance.setChecked(enabled);
            PackageSettings.setDoubleAssuranceEnabled(enabled);
            if (needLog) {
                String from = getIntent().getStringExtra("from");
                if (StringUtils.isNotEmpty(from)) {
                    LogManager.getInstance().addLog(new DoubleAssuranceSwitchLog(enabled, from));
                }
            }
        }
    }

    private void setDeputyWifiEnabled(boolean enabled) {
        binding.deputyWifi.setChecked(enabled);
        PackageSettings.setDeputyWifiEnabled(enabled);
    }

    private void setPersonalizedRecommendEnabled(boolean enabled) {
        binding.personalizedRecommendSwitch.setChecked(enabled);
        PackageSettings.setPersonalizedRecommendEnabled(enabled);
    }

    private void refreshPushSwitch() {
        binding.push.setChecked(PackageSettings.isPushEnabled());
    }

    /**
     * Works out the target from the stored value and hands the change to PushUtils; the switch is
     * synced again with storage in every callback and straight after the call.
     */
    private void togglePushSwitch() {
        boolean enable = !PackageSettings.isPushEnabled();

        // The log is written before the outcome is known, so it records the attempt, not the
        // result.
        LogManager.getInstance().addLog(new PushSwitchLog(enable, "setting"));
        PushUtils.setPushEnabled(getActivity(), enable, new PushSwitchCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                refreshPushSwitch();
                if (isSuccess) {
                    Logger.getInstance().log("SETTING", enable ? "打开 所有推送开关" : "关闭 所有推送开关");
                } else {
                    UUToast.display(message);
                }
            }

            @Override
            public void onNotificationDisabled() {
                refreshPushSwitch();
                // Opens the system notification settings so notifications can be turned on; the
                // switch is synced again first, to the unchanged stored value.
                SystemSettingsUtils.openNotificationSettings(getActivity());
            }
        });
        // Resets the switch to the stored value right away, so it does not show the new state
        // before PushUtils reports back.
        refreshPushSwitch();
    }

    /**
     * The cancel button has no listener, so declining leaves the switch and the stored setting as
     * they were.
     */
    private void showWriteSettingPermissionDialog(Context context) {
        new UUAlertDialog(context)
                .withMessage(R.string.request_write_setting_permission_in_setting)
                .withPositiveButton(R.string.go_to_settings, new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        openWriteSettingsPage();
                    }
                })
                .withNegativeButton(R.string.cancel, null)
                .show();
    }
}
