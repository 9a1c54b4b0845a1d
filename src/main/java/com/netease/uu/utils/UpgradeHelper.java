/*
 * Starts the update screen from a context that must lead back to an activity;
 * ContextUtils.findActivity resolves it, and when it finds none the call does nothing and reports
 * no error.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;

import com.netease.ps.framework.utils.ContextUtils;
import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.event.CheckVersionResult;

/**
 * Downloads an update of the app again: the update screen (AppUpdateActivity) downloads it, shows
 * its progress and installs it.
 */
public class UpgradeHelper {

    public static void download(Context context, CheckVersionResult upgrade) {
        Activity activity = ContextUtils.findActivity(context);
        if (activity != null) {
            AppUpdateActivity.start(activity, upgrade);
        }
    }
}
