/*
 * Built from the engine's InstalledAppInfo for one user id. packageName and packageInfo are fixed
 * at construction from that record and user id, while installing and disabled start false and are
 * changed later.
 */
package com.netease.ps.va.models;

import android.content.pm.PackageInfo;

import com.elrozo.virtual.remote.InstalledAppInfo;

/**
 * One app of U-Zone for one virtual user, as the engine reports it.
 */
public class VirtualAppInfo {
    public final int userId;
    public final String packageName;
    public final PackageInfo packageInfo;
    public boolean installing;
    public boolean disabled;

    public VirtualAppInfo(int userId, InstalledAppInfo info) {
        this.userId = userId;
        this.packageName = info.a;
        this.packageInfo = info.b(userId);
    }
}
