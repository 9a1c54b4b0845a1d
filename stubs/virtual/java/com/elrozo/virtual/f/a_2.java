package com.elrozo.virtual.f;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the virtual-app engine's permission settings link (see client.core.g_2): the host
 * app's details page in the system settings.
 */
public class a_2 {
    public static Intent a(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
