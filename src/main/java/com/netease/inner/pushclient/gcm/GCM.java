/*
 * A singleton with one check, made before Google push is used: whether Google Play services are
 * present and enabled.
 */
package com.netease.inner.pushclient.gcm;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Google's push service. SENDER_ID, the app's Google project number, is not in the source: it is
 * supplied at build time.
 */
public class GCM {
    public static final String SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";
    private static final GCM INSTANCE = new GCM();

    public static GCM getInst() {
        return INSTANCE;
    }

    /**
     * Whether Google Play services are installed and enabled.
     */
    public boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // A missing package throws NameNotFoundException and counts as unavailable. An
            // installed but disabled package has enabled false and counts the same.
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
