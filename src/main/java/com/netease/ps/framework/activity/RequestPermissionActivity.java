/*
 * Runs a runtime-permission request in an activity that opens and closes without animation, and
 * reports the outcome to a callback passed through a static field. start stores the callback in
 * pendingCallback; onCreate takes it, clears the field and splits the requested permissions into
 * already granted and denied. If none are denied, or runtime permissions are unsupported, every
 * permission is reported as granted at once; otherwise the system is asked for the denied ones.
 * onRequestPermissionsResult merges the system's answers with the already-granted list, sends
 * per-permission statuses, saves a per-permission flag in permission_prefs and finishes.
 */
package com.netease.ps.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.netease.ps.framework.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPermissionActivity extends AppCompatActivity
{

    /**
     * A static hand-off slot that start writes and the next onCreate consumes; a second start
     * before the first activity is created overwrites the earlier callback.
     */
    public static PermissionCallback pendingCallback;

    public List<String> permissions;
    public List<String> grantedPermissions;
    public PermissionCallback callback;

    public interface PermissionCallback
    {
        void onPermissionsResult(Map<String, Integer> result);

        void onPermissionStatus(int status, String permission);
    }

    public static void start(Context context, String[] permissions, PermissionCallback callback)
    {
        Intent starter = new Intent(context, RequestPermissionActivity.class);
        starter.putExtra("permissions", permissions);
        context.startActivity(starter);
        if (context instanceof Activity)
        {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        // Assigned after startActivity. The new activity is created asynchronously, so when start
        // is called on the main thread, onCreate runs later and still finds this callback.
        pendingCallback = callback;
    }

    /**
     * Reports every requested permission as PERMISSION_GRANTED without checking; onCreate calls it
     * only when runtime permissions are unsupported or nothing was denied.
     */
    public final void deliverResults()
    {
        Map<String, Integer> result = new HashMap<>();
        for (String permission : this.permissions)
        {
            result.put(permission, PackageManager.PERMISSION_GRANTED);
        }
        callback.onPermissionsResult(result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(0x00000000);
        // When no callback is pending, for example when the activity is recreated after the first
        // creation already consumed it, a no-op callback takes its place so later calls need no
        // null checks.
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
                public void onPermissionsResult(Map<String, Integer> result)
                {

                }

                @Override
                public void onPermissionStatus(int status, String permission)
                {

                }
            };
        }
        permissions = Arrays.asList(getIntent().getStringArrayExtra("permissions"));
        // Without runtime permission support there is nothing to ask, so every permission is
        // reported as granted.
        if (!PermissionUtils.isRuntimePermissionSupported())
        {
            deliverResults();
            return;
        }
        List<String> denied = new ArrayList<>();
        grantedPermissions = new ArrayList<>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED)
            {
                denied.add(permission);
            }
            else
            {
                grantedPermissions.add(permission);
            }
        }
        if (denied.size() == 0)
        {
            deliverResults();
        }
        else
        {
            // Status 3 with a null permission is sent once, just before the system dialog is
            // requested.
            callback.onPermissionStatus(3, null);
            // Only the denied permissions are requested, under request code 0, which
            // onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0)
        {
            Map<String, Integer> result = new HashMap<>();
            // Walks the full original list (the field, not the parameter), so every requested
            // permission gets a result, including ones never sent to the system.
            for (String requestedPermission : this.permissions)
            {
                boolean found = false;
                for (int i = 0; i < permissions.length; i++)
                {
                    String permission = permissions[i];
                    if (permission.equals(requestedPermission))
                    {
                        result.put(permission, grantResults[i]);
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        {
                            callback.onPermissionStatus(4, requestedPermission);
                        }
                        else
                        {
                            // A denial gets status 6 when shouldShowRequestPermissionRationale
                            // returns false and status 5 otherwise; the same boolean is saved
                            // under the permission's name.
                            boolean alwaysDenied = PermissionUtils.isRuntimePermissionSupported() &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale(this, requestedPermission);
                            callback.onPermissionStatus(
                                    alwaysDenied ? 6 : 5,
                                    requestedPermission);
                            SharedPreferences pref = getSharedPreferences("permission_prefs", MODE_PRIVATE);
                            pref.edit().putBoolean(requestedPermission, alwaysDenied).apply();
                        }
                        found = true;
                        break;
                    }
                }
                // Handles a permission missing from the system's answer. A permission such as
                // CAMERA that was already granted in onCreate gets status 4 and is marked granted
                // via grantedPermissions; one missing from both lists, as when the returned arrays
                // are empty, is treated as denied.
                if (!found)
                {
                    if (grantedPermissions.contains(requestedPermission))
                    {
                        callback.onPermissionStatus(4, requestedPermission);
                        result.put(requestedPermission, PackageManager.PERMISSION_GRANTED);
                    }
                    else
                    {
                        boolean alwaysDenied = PermissionUtils.isRuntimePermissionSupported() && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                requestedPermission);
                        callback.onPermissionStatus(
                                alwaysDenied ? 6 : 5,
                                requestedPermission);
                        result.put(requestedPermission, PackageManager.PERMISSION_DENIED);
                        SharedPreferences pref = getSharedPreferences("permission_prefs", MODE_PRIVATE);
                        pref.edit().putBoolean(requestedPermission, alwaysDenied).apply();
                    }
                }
            }
            // The merged map is sent once, after all status calls, and then the activity closes.
            callback.onPermissionsResult(result);
            finish();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Removes the closing animation, matching the zero transition set in start.
        overridePendingTransition(0, 0);
    }
}
