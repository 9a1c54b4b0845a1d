/*
 * Shows a bottom sheet that downloads a new app package, reports progress on screen and, for
 * non-forced updates, in a notification, then checks the file's MD5 and hands it to the installer.
 * onCreate binds the views, slides the sheet in while fading in the background, reads the
 * CheckVersionResult from the "result" extra, and picks one of three paths: a custom link opened
 * by LinkUtils, a download into the "upgrade" directory, or an error toast. The download listener
 * shares the notification builder, the notification helper and the updateResult field. With
 * forceUpdate set, back presses and taps outside the sheet do not close the screen.
 */
package com.netease.uu.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.netease.ps.framework.utils.MD5Utils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.widget.UUToast;

import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.LinkUtils;
import logging.AppLog;
import com.netease.uu.utils.EventDispatcher;
import events.ApkVerifyFailedEvent;
import animation.ColorEvaluator;
import content.ColorResolver;
import ae.StringBuilders;
import com.netease.ps.framework.utils.ActivityUtils;
import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.ps.framework.utils.StringUtils;
import listeners.BackgroundColorUpdateListener;
import com.netease.ps.framework.listener.ViewClickListener;
import download.DownloadListener;
import download.DownloadTask;
import download.DownloadTaskImpl;
import download.Downloader;
import com.netease.uu.utils.ApkInstaller;
import notification.NotificationBuilder;
import notification.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

import databinding.ActivityAppUpdateBinding;
import databinding.SingleViewBinding;

public class AppUpdateActivity extends UUActivity {

    public static final int NONE = 0;

    public ActivityAppUpdateBinding binding;
    /**
     * Read from the intent in onCreate. onBackPressed and the download callbacks read its
     * forceUpdate flag.
     */
    public CheckVersionResult updateResult;

    /**
     * Joins the upgrade directory with a file name that URLUtil guesses from the URL. For example,
     * ".../files/app-1.apk" gives "<upgradeDir>/app-1.apk". Returns null when the directory cannot
     * be obtained, and onCreate treats that as "cannot download".
     */
    public static String getApkPath(String apkUrl) {
        File upgradeDir = ClipboardUtils.getDirectory(AppContext.get(), "upgrade");
        if (upgradeDir == null) return null;
        String fileName = URLUtil.guessFileName(apkUrl, null, null);
        File apkFile = new File(upgradeDir, fileName);
        return apkFile.getAbsolutePath();
    }

    /**
     * The result travels as the "result" parcelable extra, which onCreate reads back. Zero
     * transitions turn off the default activity animation, leaving only the sheet's own slide-in;
     * finish does the same on exit.
     */
    public static void start(Activity ctx, CheckVersionResult result) {
        Intent intent = new Intent(ctx, AppUpdateActivity.class);
        intent.putExtra("result", result);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // For forced updates back is ignored and the screen stays open. Taps on the root view also
        // route here.
        if (!updateResult.forceUpdate) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = getLayoutInflater().inflate(R.layout.activity_app_update, null, false);
        int missingId;
        // Every view is required; the first missing one aborts with its resource name.
        lookup:
        {
            missingId = R.id.bottom_container;
            RelativeLayout bottomContainer = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.bottom_container);
            if (bottomContainer == null) break lookup;
            missingId = R.id.install;
            View install = ViewBindings.findChildViewById(root, R.id.install);
            if (install == null) break lookup;
            // The install view is wrapped in SingleViewBinding, and later code reaches the
            // TextView through its rootView field.
            SingleViewBinding installBinding = new SingleViewBinding((TextView) install, 0);
            missingId = R.id.logo;
            ShapeableImageView logo = (ShapeableImageView) ViewBindings.findChildViewById(root, R.id.logo);
            if (logo == null) break lookup;
            missingId = R.id.logo_title;
            TextView logoTitle = (TextView) ViewBindings.findChildViewById(root, R.id.logo_title);
            if (logoTitle == null) break lookup;
            missingId = R.id.percent;
            TextView percent = (TextView) ViewBindings.findChildViewById(root, R.id.percent);
            if (percent == null) break lookup;
            missingId = R.id.progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress);
            if (progressBar == null) break lookup;
            missingId = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(root, R.id.title);
            if (title == null) break lookup;

            binding = new ActivityAppUpdateBinding((RelativeLayout) root, bottomContainer, installBinding, logo,
                    logoTitle, percent, progressBar, title);
            setContentView(binding.getRoot());
            ((RelativeLayout) binding.bottomContainer).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ((RelativeLayout) binding.bottomContainer).getViewTreeObserver().removeOnPreDrawListener(this);
                    ValueAnimator backgroundAnimator = ValueAnimator.ofObject(ColorEvaluator.INSTANCE,
                            ColorResolver.getColor(AppUpdateActivity.this, R.color.transparent),
                            ColorResolver.getColor(AppUpdateActivity.this, R.color.bottom_dialog_background));
                    backgroundAnimator.setDuration(200L);
                    backgroundAnimator.addUpdateListener(new BackgroundColorUpdateListener(AppUpdateActivity.this, 0));
                    backgroundAnimator.start();
                    RelativeLayout container = (RelativeLayout) binding.bottomContainer;
                    container.setTranslationY(container.getHeight());
                    ((RelativeLayout) binding.bottomContainer).animate().translationY(0.0F).setDuration(200L).start();
                    return false;
                }
            });

            // start() stores the result under this key.
            updateResult = getIntent().getParcelableExtra("result");

            binding.getRoot().setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    onBackPressed();
                }
            });

            String downloadHint = getString(R.string.app_upgrade_hint);
            Bitmap largeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // One builder is reused for every notification update. It starts at priority -1 with
            // the system download icon and an indeterminate bar until the first progress callback
            // makes it determinate.
            final NotificationBuilder builder = new NotificationBuilder(this, "download");
            builder.setContentTitle(downloadHint);
            builder.setLargeIcon(largeBitmap);
            builder.priority = -1;
            builder.notification.icon = android.R.drawable.stat_sys_download;
            builder.setProgress(100, 0, true);

            final NotificationHelper notificationManager = new NotificationHelper(this);

            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onStarted(DownloadTask task) {
                    // Forced updates never post a notification. Every callback uses url as the tag
                    // and url.hashCode() as the id, so show and cancel always address the same
                    // entry.
                    if (!updateResult.forceUpdate) {
                        DownloadTaskImpl downloadTask = (DownloadTaskImpl) task;
                        notificationManager.show(downloadTask.url, downloadTask.url.hashCode(), builder.build());
                    }
                }

                @Override
                public void onCompleted(DownloadTask task) {
                    AppLog.Holder.INSTANCE.info("UPGRADE", "更新下载成功");

                    DownloadTaskImpl downloadTask = (DownloadTaskImpl) task;
                    File downloadFile = new File(downloadTask.getTargetFilePath());
                    // Stays false when checkMD5 throws, so a missing file or a hashing error takes
                    // the same delete-and-report branch as a mismatch.
                    boolean isMd5Equal = false;
                    try {
                        String md5 = updateResult != null ? updateResult.apkMd5 : "";
                        isMd5Equal = MD5Utils.checkMD5(md5, downloadFile);
                        if (!isMd5Equal) {
                            AppLog.Holder.INSTANCE.error("UPGRADE", "更新下载成功，但MD5校验不匹配");
                        }
                    } catch (Throwable throwable) {
                        // The log message depends on the throwable's cause: a cause of
                        // FileNotFoundException is logged as a missing file, and anything else as
                        // a verification error.
                        if (throwable.getCause() instanceof FileNotFoundException) {
                            AppLog.Holder.INSTANCE.error("UPGRADE", "更新下载成功，但下载文件找不到");
                        } else {
                            AppLog.Holder.INSTANCE.error("UPGRADE", "更新下载成功，但MD5校验异常");
                        }
                    }
                    // On a match the bar is filled and the file size is shown on both sides of the
                    // slash. Installation starts at once, and the sheet swaps its progress views
                    // for the logo and an install button that runs the installer again. For
                    // non-forced updates the notification is then removed.
                    if (isMd5Equal) {
                        String completedSize = m8_2.E(downloadFile.length());
                        binding.percent.setText(String.format("%s / %s", completedSize, completedSize));
                        ((ProgressBar) binding.progress).setProgress(100);

                        ApkInstaller.install(AppUpdateActivity.this, downloadFile);
                        ((TextView) binding.title).setVisibility(View.GONE);
                        ((ProgressBar) binding.progress).setVisibility(View.GONE);
                        binding.percent.setVisibility(View.GONE);
                        binding.logo.setVisibility(View.VISIBLE);
                        ((TextView) ((SingleViewBinding) binding.install).rootView).setVisibility(View.VISIBLE);
                        ((TextView) ((SingleViewBinding) binding.install).rootView).setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                ApkInstaller.install(AppUpdateActivity.this, downloadFile);
                            }
                        });
                        if (!updateResult.forceUpdate) {
                            notificationManager.manager.cancel(downloadTask.url, downloadTask.url.hashCode());
                        }
                    } else {
                        // On a mismatch or a failed check the file is deleted and an
                        // ApkVerifyFailedEvent carrying the result is posted through the default
                        // dispatcher.
                        ActivityUtils.deleteFile(downloadFile);
                        AppLog.Holder.INSTANCE.error("UPGRADE", "更新升级包对比MD5不匹配");
                        EventDispatcher.getDefault().post(new ApkVerifyFailedEvent(updateResult));
                    }
                }

                @Override
                public void onError(DownloadTask task, Throwable e) {
                    // Errors and pauses only log and cancel the notification; the on-screen bar
                    // and text keep their last values.
                    AppLog.Holder.INSTANCE.error("UPGRADE", "更新下载失败: " + e.getMessage());
                    if (!updateResult.forceUpdate) {
                        DownloadTaskImpl downloadTask = (DownloadTaskImpl) task;
                        notificationManager.manager.cancel(downloadTask.url, downloadTask.url.hashCode());
                    }
                }

                @Override
                public void onPaused(DownloadTask task, long completedSize, long totalSize) {
                    AppLog.Holder.INSTANCE.info("UPGRADE", "更新下载暂停");
                    if (!updateResult.forceUpdate) {
                        DownloadTaskImpl downloadTask = (DownloadTaskImpl) task;
                        notificationManager.manager.cancel(downloadTask.url, downloadTask.url.hashCode());
                    }
                }

                @Override
                public void onProgress(DownloadTask task, long completedSize, long totalSize) {
                    String completedSizeText = m8_2.E(completedSize);
                    String totalSizeText = m8_2.E(totalSize);
                    binding.percent.setText(String.format("%s / %s", completedSizeText, totalSizeText));
                    // Multiplies in long arithmetic before dividing and casting, so the percentage
                    // is not truncated to zero. For example, 3145728 of 10485760 bytes gives
                    // 314572800 / 10485760 = 30.
                    int progress = (int) (completedSize * 100 / totalSize);

                    ((ProgressBar) binding.progress).setProgress(progress);

                    DownloadTaskImpl downloadTask = (DownloadTaskImpl) task;
                    // The speed text and the progress are written to the builder on every
                    // callback, but the notification is posted only for non-forced updates.
                    String speed = downloadTask.getSpeed() + "KB/s";
                    builder.setProgress(100, progress, false);
                    builder.setContentText(speed);
                    if (!updateResult.forceUpdate) {
                        notificationManager.show(downloadTask.url, downloadTask.url.hashCode(), builder.build());
                    }
                }

                // Warnings and pending states produce no on-screen or notification change.
                @Override
                public void onWarn(DownloadTask task) {

                }

                @Override
                public void onPending(DownloadTask task, long completedSize, long totalSize) {

                }
            };

            AppLog.Holder.INSTANCE.info("UPGRADE", "开始升级UU");
            // A custom link that LinkUtils manages to open takes priority and skips the download.
            // Otherwise a download starts only when getApkPath returns a non-empty path. With no
            // result, or with no path, the error toast is shown instead.
            if (updateResult != null && LinkUtils.openCustomLink(this, updateResult.downloadUrl)) {
                AppLog log = AppLog.Holder.INSTANCE;
                log.info("UPGRADE", "使用自定义链接更新: " + updateResult.downloadUrl);
            } else if (StringUtils.isNotEmpty(updateResult != null ? getApkPath(updateResult.downloadUrl) : null)) {
                Object lock = Downloader.LOCK;
                Downloader downloader = Downloader.Holder.INSTANCE;
                // Throws if the holder's downloader instance is null, before any task is created.
                Objects.requireNonNull(downloader);
                // The task writes to the same path that was checked above, and the listener is set
                // before start() is called.
                DownloadTaskImpl downloadTask = new DownloadTaskImpl(updateResult.downloadUrl);
                downloadTask.setPath(getApkPath(updateResult.downloadUrl));
                downloadTask.setListener(downloadListener);
                downloadTask.start();
            } else {
                UUToast.display(R.string.boost_error_acc_null);
            }
            return;
        }
        // Reached only through a break, with missingId naming the view that was not found.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId));
    }
}
