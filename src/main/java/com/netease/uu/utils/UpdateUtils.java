/*
 * Opens the update screen from anywhere in the app, using the application context instead of an
 * activity, with the version check's result passed as the "result" extra.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.content.Intent;

import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.event.CheckVersionResult;

/**
 * Starts downloading an update of the app: the update screen (AppUpdateActivity) downloads it
 * with its progress and a notification, checks it and opens the installer.
 */
public class UpdateUtils {

    public static void startDownload(CheckVersionResult result) {
        Context context = AppContext.getContext();
        // NEW_TASK is required because the application context is not an activity and has no task
        // to start the screen in.
        context.startActivity(new Intent(context, AppUpdateActivity.class)
                .putExtra("result", result)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
