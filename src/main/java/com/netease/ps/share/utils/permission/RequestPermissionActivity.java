/*
 * Requests a set of runtime permissions from an activity that opens and closes without animation,
 * and reports each outcome to a callback. start puts the permission names in the intent and parks
 * the callback in a static field. onCreate moves that callback to the instance, or uses one that
 * ignores every report, and then checks which permissions are still denied. If none are, or the
 * device is below API 23, every permission is reported as granted at once. Otherwise state 3 is
 * sent and the system dialog opens, and onRequestPermissionsResult reports state 4, 5 or 6 for
 * each permission, passes each denied one to PermissionHelper.f, sends the full map and finishes.
 */
package com.netease.ps.share.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPermissionActivity extends AppCompatActivity
{
    /**
     * States: 3 requesting, 4 granted, 5 denied, 6 denied without rationale.
     */
    public interface PermissionCallback
    {
        void onPermissionState(int state, final String permission /* Nullable */);

        /**
         * Called once per run with an entry for every requested permission, just before the
         * activity finishes.
         */
        void onPermissionsResolved(final Map<String, Integer> result);
    }

    /**
     * The request code of the permission request
     */
    private static final int REQUEST_CODE = 0;

    /**
     * The permissions being requested
     */
    private List<String> permissions;

    /**
     * The permissions already granted
     */
    private List<String> grantedPermissions;

    /**
     * The callback to report permission request states
     */
    private PermissionCallback callback;

    /**
     * Used only when nothing has to be asked, so each requested permission is mapped to
     * PERMISSION_GRANTED without being checked again.
     */
    private void finishWithResults()
    {
        HashMap<String, Integer> results = new HashMap<>();
        for (String permission : permissions)
        {
            results.put(permission, PackageManager.PERMISSION_GRANTED);
        }
        callback.onPermissionsResolved(results);
        finish();
    }

    /**
     * Start the Activity.
     */
    public static void start(final Context context, final String[] permissions,
                             PermissionCallback callback)
    {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        context.startActivity(intent);
        // The callback goes through a static field rather than the intent, so the next instance
        // created picks up the callback from the most recent start call.
        pendingCallback = callback;
    }

    private static PermissionCallback pendingCallback;

    /**
     * Below API 23 a denial never counts as permanent. From API 23 on, a permission whose
     * rationale the system would not show counts as permanently denied; this check is only made
     * after a denial.
     */
    boolean isPermanentlyDenied(final String permission)
    {
        if (Build.VERSION.SDK_INT < 23)
        {
            return false;
        }

        return !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(0x00000000);
        }

        // Takes the callback parked by start and clears the static field so a later instance does
        // not reuse it. An instance created without one gets a callback that ignores every report.
        if (pendingCallback != null)
        {
            callback = pendingCallback;
            pendingCallback = null;
        }
        else
        {
            callback = new PermissionCallback()
            {
                @Override
                public void onPermissionState(final int state, final String permission)
                {
                }

                @Override
                public void onPermissionsResolved(final Map<String, Integer> result)
                {
                }
            };
        }

        // Relies on the "permissions" array that start puts in the intent.
        permissions = Arrays.asList(getIntent().getStringArrayExtra("permissions"));

        // Runtime permissions only exist from API 23, so below that every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT < 23)
        {
            finishWithResults();
            return;
        }

        // Splits the list. Permissions already granted are kept in grantedPermissions so the
        // result handler can still report them, because only the denied ones are sent to the
        // system dialog.
        List<String> permissionsToRequest = new ArrayList<>();
        grantedPermissions = new ArrayList<>();
        for (String permission : permissions)
        {
            int permissionState = ContextCompat.checkSelfPermission(this, permission);
            if (permissionState == PackageManager.PERMISSION_DENIED)
            {
                permissionsToRequest.add(permission);
            }
            else
            {
                grantedPermissions.add(permission);
            }
        }

        if (permissionsToRequest.size() == 0)
        {
            finishWithResults();
            return;
        }

        // State 3 with a null permission marks the start of the request as a whole.
        callback.onPermissionState(3, null);

        String[] permissionsToRequestStringArray = permissionsToRequest.toArray(new String[0]);

        ActivityCompat.requestPermissions(this, permissionsToRequestStringArray, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case REQUEST_CODE:
                Map<String, Integer> results = new HashMap<>();
                // Walks the originally requested list, not the system's array, so the result map
                // gets one entry per requested permission even when the system returns fewer, for
                // example an empty array when the request is interrupted.
                for (String permission : this.permissions)
                {
                    boolean found = false;
                    for (int i = 0; i < permissions.length; i++)
                    {
                        if (permissions[i].equals(permission))
                        {
                            results.put(permission, grantResults[i]);
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            {
                                callback.onPermissionState(4, permission);
                            }
                            else
                            {
                                boolean isPermanentlyDenied = isPermanentlyDenied(permission);
                                // Example: a denied permission whose rationale would still be
                                // shown gives state 5; one the system would no longer explain
                                // gives state 6.
                                int state = isPermanentlyDenied ? 6 : 5;
                                callback.onPermissionState(state, permission);

                                PermissionHelper.f(this, permission, isPermanentlyDenied);
                            }
                            found = true;
                            break;
                        }
                    }
                    // A permission missing from the system's answer counts as granted if it was
                    // already granted before the request. Otherwise it counts as denied, using the
                    // same 5 or 6 rule.
                    if (!found)
                    {
                        if (grantedPermissions.contains(permission))
                        {
                            callback.onPermissionState(4, permission);
                            results.put(permission, PackageManager.PERMISSION_GRANTED);
                        }
                        else
                        {
                            boolean isPermanentlyDenied = isPermanentlyDenied(permission);
                            int state = isPermanentlyDenied ? 6 : 5;
                            callback.onPermissionState(state, permission);
                            results.put(permission, PackageManager.PERMISSION_DENIED);

                            PermissionHelper.f(this, permission, isPermanentlyDenied);
                        }
                    }
                }

                // Every per-permission state is reported before the summary map, and the activity
                // finishes right after.
                callback.onPermissionsResolved(results);
                finish();
                break;
        }
    }
}
