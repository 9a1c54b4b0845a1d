/*
 * Finds the app's external files folder and tells whether the shared Android folder may be read.
 * The grant check compares the persisted URI permissions with ANDROID_DIR_TREE, so a grant is
 * recognised only when the folder picker returned exactly that tree URI.
 */
package com.netease.ps.framework.utils;

import android.content.Context;
import android.content.UriPermission;
import android.os.Build;

import java.io.File;

/**
 * The app's external storage: its own files folder, and the user's grant of the shared
 * "Android" folder (where games keep their logs), which Android 11 and later ask for through
 * the system's folder picker.
 */
public class StorageUtils {

    /** The ':' between a storage volume and a path in a document id, as it stands in a URI. */
    public static final String separator = "%3A";

    /** The tree of the shared "Android" folder on the primary volume. */
    public static final String ANDROID_DIR_TREE = "content://com.android.externalstorage.documents/tree/primary" + separator + "Android";

    /** The app's external files folder (of the type, or its root for null); null when unmounted. */
    public static File getExternalFilesDir(Context context, String type) {
        try {
            // A RuntimeException is folded into null, so callers handle one null case for both a
            // failure and unmounted storage.
            return context.getExternalFilesDir(type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether the app may read the shared "Android" folder: always before Android 11, later once
     * the user has granted it (a persisted read permission of its tree).
     */
    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // An exact match on the encoded string: a grant on primary%3AAndroid%2Fdata or on the
            // whole volume does not count, and neither does a grant without read access.
            if (permission.isReadPermission() && permission.getUri().toString().equals(ANDROID_DIR_TREE)) {
                return true;
            }
        }
        return false;
    }
}
