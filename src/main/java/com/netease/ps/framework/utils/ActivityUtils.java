/*
 * Static helpers that screens call. It inherits ContextUtils' activity and dialog checks and
 * passes intent checks to IntentUtils. On its own it handles click throttling, the keyboard and
 * the status bar. It deletes or zips file trees recursively. It also turns permission requests
 * into calls to PermissionHelper, with the app's callbacks wrapped in PermissionHelper's callback
 * type.
 */
package com.netease.ps.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.share.utils.permission.PermissionHelper;

import app.client.core.utils.PermissionCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Screen chores: dialogs on a live activity (ContextUtils), intents (IntentUtils), the status
 * bar, the keyboard, and files that a screen deletes or zips.
 */
public final class ActivityUtils extends ContextUtils {

    private ActivityUtils() {
    }

    /**
     * All four intent helpers hand the call to IntentUtils, which returns false instead of
     * throwing for null input or an intent no activity can open.
     */
    public static boolean canResolve(Context context, Intent intent) { return IntentUtils.canResolve(context, intent); }

    public static boolean isIntentResolvable(Context context, Intent intent) { return IntentUtils.canResolve(context, intent); }

    public static boolean startActivity(Context context, Intent intent) { return IntentUtils.startActivity(context, intent); }

    public static boolean tryStartActivity(Context context, Intent intent) { return IntentUtils.startActivity(context, intent); }

    /**
     * Sets a listener that drops repeated clicks (see ViewClickListener).
     */
    public static void setSafeClickListener(View view, final View.OnClickListener listener) {
        // Each call makes its own ViewClickListener, so the 500 ms gap is counted per view. It
        // replaces any listener the view had.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Reached only for clicks at least 500 ms after the last one passed on.
                listener.onClick(v);
            }
        });
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may give null; then the keyboard is left as it is.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dark status bar icons, for a light status bar (from M).
     */
    public static void setDarkStatusIcon(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M; older versions keep their
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed in so flags set elsewhere on the decor view stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw the system's own tinted bar. Clearing it, and asking the
        // window to draw bar backgrounds, is what lets the transparent color below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content out under the status bar. LAYOUT_STABLE keeps the insets
        // the same when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Deletes a file, or a folder with all it holds; false when something stays.
     */
    public static boolean deleteFile(File file) {
        // Nothing to delete counts as success, for null and for a missing path alike.
        if (file == null || !file.exists()) return true;
        // listFiles gives null for a plain file, so recursion only goes into folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored. If a child stays, the folder is not empty, its own
                // delete below fails, and false reports that.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Writes the file, or the folder's files, into zip under the path parent (none at the top).
     */
    public static void zipFolder(File file, String parent, ZipOutputStream zip) throws IOException {
        // Entry names carry the path from the top call. Example: zipFolder(logs, null, zip) over
        // logs/a/x.txt writes the entry "logs/a/x.txt".
        String name = parent == null ? file.getName() : parent + "/" + file.getName();
        File[] children = file.listFiles();
        // An empty folder gives an empty array, not null: the method returns with no entry, so
        // empty folders don't appear in the zip.
        if (children != null) {
            for (File child : children) {
                zipFolder(child, name, zip);
            }
            return;
        }
        // Only files get entries. The caller owns zip and must finish and close it after the top
        // call.
        zip.putNextEntry(new ZipEntry(name));
        // The file is copied in 8 KB chunks, so a large file is never held in memory whole.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zip.write(buffer, 0, read);
            }
        }
        zip.closeEntry();
    }

    /**
     * Asks for one permission: an explanation (content, with positive and negative buttons, string
     * resources), then the system prompt; the callback hears the outcome.
     */
    public static void requestSinglePermission(android.app.Activity activity, String permission,
                                               final base.kit.core.util.PermissionCallback callback, boolean silent,
                                               int content, int positive, int negative) {
        // The three resource ids are turned into strings here; PermissionHelper gets the text. The
        // callback mapping is: onGranted and onCancel pass through, onRequest becomes onRationale,
        // and onDenied keeps its type.
        com.netease.ps.share.utils.permission.PermissionHelper.requestPermission(activity, permission,
                new com.netease.ps.share.utils.permission.PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onRequest() {
                        callback.onRationale();
                    }

                    @Override
                    public void onDenied(int type) {
                        callback.onDenied(type);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                }, activity.getString(content), activity.getString(positive), activity.getString(negative));
    }

    /**
     * requestSinglePermission under the name the post editor calls.
     */
    public static void requestPermission(android.app.Activity activity, String permission,
                                         base.kit.core.util.PermissionCallback callback, boolean silent,
                                         int content, int positive, int negative) {
        // Passes every argument unchanged to requestSinglePermission.
        requestSinglePermission(activity, permission, callback, silent, content, positive, negative);
    }

    /**
     * Asks for permission with an explanation first (message; positive goes on, negative
     * declines), then the system's prompt. goSettings: when the permission is denied for good,
     * the app's details page opens, where the user can still grant it.
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback,
                                         boolean goSettings, String message, String positive, String negative) {
        // This overload takes the texts as strings and speaks to a PermissionCallback with another
        // set of methods.
        PermissionHelper.requestPermission(activity, permission, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            // PermissionHelper's onRequest is not passed on to this callback.
            @Override
            public void onRequest() {
            }

            @Override
            public void onDenied(int type) {
                // Order on denial: first onPermissionChanged gets the type. Then, only with
                // goSettings and type 6, the app's details page opens. Finally onDenied runs.
                callback.onPermissionChanged(type);
                if (goSettings && type == 6) {
                    PermissionUtils.openAppDetails(activity, activity.getPackageName());
                }
                callback.onDenied();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, message, positive, negative);
    }

    /**
     * Whether a dialog may show or dismiss: the screen that it belongs to is neither finishing nor
     * destroyed (true when it belongs to no screen).
     */
    public static boolean isValid(android.app.Dialog dialog) {
        // A dialog's context is often a wrapper around its activity, so the chain of base contexts
        // is walked until an Activity appears or the chain ends.
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // No activity found means true. An activity counts only while it is neither finishing nor
        // destroyed.
        return !(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
    }

    /**
     * This hides ContextUtils.isAlive(Dialog) for callers who name ActivityUtils. Unlike that
     * method, it needs a non-null dialog.
     */
    public static boolean isAlive(android.app.Dialog dialog) {
        return isValid(dialog);
    }
}
