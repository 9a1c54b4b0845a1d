/*
 * Opens this package's details page through a market: URI. The new-task flag lets it be started
 * from a context that is not an activity.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * What a store's build (UserSettings.isSpecialChannel) leaves to the store.
 */
public class ChannelHelper {

    /** Opens this app's page in the phone's app store. */
    public static void openMarket(Context context) {
        IntentUtils.startActivity(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
