/*
 * Runs a runtime permission request for a caller and reports the outcome. The caller sets the
 * static pendingCallback and starts the activity with a "permissions" string array extra. Below
 * Android 6.0, or when every permission already counts as granted, the activity reports them all
 * as granted and finishes without asking. Otherwise it sends STATUS_PENDING and passes the
 * ungranted ones to c.i.b.a.d with request code 0. When the answer arrives,
 * onRequestPermissionsResult reports a status for each permission, saves a deny-never flag in
 * "permission_prefs", delivers the whole map, and finishes.
 */
package com.ps.share.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import c.c.c.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPermissionActivity extends i_2 {
    /**
     * This is a one-shot handoff: the next onCreate reads the value and clears it to null. If
     * nothing was set, a callback that does nothing is used instead.
     */
    public static PermissionCallback pendingCallback;
    public List<String> permissions;
    public List<String> grantedPermissions;
    public PermissionCallback callback;

    /**
     * Reports every requested permission as PERMISSION_GRANTED without checking it. Only the two
     * early exits in onCreate call this.
     */
    public final void reportAndFinish() {
        HashMap<String, Integer> results = new HashMap<>();
        for (String perm : permissions) {
            results.put(perm, PackageManager.PERMISSION_GRANTED);
        }
        callback.onResults(results);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int sdkVersion = Build.VERSION.SDK_INT;

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (pendingCallback != null) {
            this.callback = pendingCallback;
            pendingCallback = null;
        } else {
            this.callback = new PermissionCallback() {
                @Override
                public void onStatus(int status, String permission) {

                }

                @Override
                public void onResults(Map<String, Integer> results) {

                }
            };
        }

        // This list keeps the caller's order, and every later callback and map entry follows that
        // order.
        permissions = Arrays.asList(this.getIntent().getStringArrayExtra("permissions"));
        if (sdkVersion < Build.VERSION_CODES.M) { // lower than android 6.0
            reportAndFinish();
            return;
        }

        // find not granted permissions
        ArrayList<String> notGrantedPermissions = new ArrayList<>();
        grantedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only the value PERMISSION_DENIED from c.i.c.a.a puts a permission in the not-granted
            // list. Any other value counts as granted.
            if (c.i.c.a.a(this, permission) == PackageManager.PERMISSION_DENIED) {
                notGrantedPermissions.add(permission);
            } else {
                grantedPermissions.add(permission);
            }
        }

        // With nothing to ask for, onCreate skips STATUS_PENDING and reports right away.
        if (notGrantedPermissions.size() == 0) {
            reportAndFinish();
            return;
        }
        // STATUS_PENDING is sent once, with a null permission, before the request.
        this.callback.onStatus(PermissionCallback.STATUS_PENDING, null);
        c.i.b.a.d(
                RequestPermissionActivity.this,
                notGrantedPermissions.toArray(new String[0]),
                0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code returns here without calling back or finishing.
        if (requestCode != 0) return;
        HashMap<String, Integer> res = new HashMap<>();
        // The loop walks this.permissions, the full requested list, not the returned array that
        // the parameter shadows. As a result, each requested permission gets exactly one onStatus
        // call and one map entry.
        for (String wantedPermission : this.permissions) {
            boolean isGranted = false;
            for (int i = 0; i < permissions.length; ++i) {
                if (!permissions[i].equals(wantedPermission)) continue;
                // The deny-never flag is the negation of c.i.b.a.e's answer for this permission.
                boolean isDenyNever;
                res.put(wantedPermission, grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    this.callback.onStatus(PermissionCallback.STATUS_ACCEPT, wantedPermission);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        isDenyNever = false;
                    } else {
                        isDenyNever = !c.i.b.a.e(this, wantedPermission);
                    }
                    this.callback.onStatus(
                            isDenyNever ? PermissionCallback.STATUS_DENY_NEVER : PermissionCallback.STATUS_DENY,
                            wantedPermission);
                    // Saves the deny-never flag under the permission's name, with false for an
                    // ordinary denial.
                    getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).edit().putBoolean(wantedPermission, isDenyNever).apply();
                }
                // This flag only means a returned entry matched. It is set whether the grant
                // result was granted or denied.
                isGranted = true;
                break;
            }
            // A permission with no returned entry is either one granted before the request or is
            // reported as denied. For example, with [A, B] requested, A already granted, and empty
            // result arrays, A gets STATUS_ACCEPT with GRANTED, and B gets a deny status with
            // DENIED.
            if (!isGranted) {
                if (grantedPermissions.contains(wantedPermission)) {
                    // already granted
                    this.callback.onStatus(PermissionCallback.STATUS_ACCEPT, wantedPermission);
                    res.put(wantedPermission, PackageManager.PERMISSION_GRANTED);
                } else {
                    boolean isDenyNever;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        isDenyNever = false;
                    } else {
                        isDenyNever = !c.i.b.a.e(this, wantedPermission);
                    }
                    this.callback.onStatus(
                            isDenyNever ? PermissionCallback.STATUS_DENY_NEVER : PermissionCallback.STATUS_DENY,
                            wantedPermission);
                    res.put(wantedPermission, PackageManager.PERMISSION_DENIED);
                    getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).edit().putBoolean(wantedPermission, isDenyNever).apply();
                }
            }
        }
        // onResults runs once with the full map before the activity closes.
        this.callback.onResults(res);
        finish();
    }

    /**
     * onStatus is called for each permission with one of the codes 3 to 6. onResults maps each
     * permission to a PackageManager grant constant.
     */
    public interface PermissionCallback {
        int STATUS_ACCEPT = 4;
        int STATUS_DENY = 5;
        int STATUS_DENY_NEVER = 6;
        int STATUS_PENDING = 3;

        void onStatus(int status, String permission);

        void onResults(Map<String, Integer> map);
    }
}
