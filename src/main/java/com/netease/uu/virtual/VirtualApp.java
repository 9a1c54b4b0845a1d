/*
 * Extends AppInfo with U-Zone fields, and every constructor ends in the PackageInfo one. That
 * constructor hands the same info to AppInfo and keeps it in packageInfo. The no-argument form
 * starts from an empty PackageInfo and user 0. The package-name form builds a minimal PackageInfo
 * with the name set on both it and its ApplicationInfo.
 */
package com.netease.uu.virtual;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.netease.uu.model.AppInfo;

/**
 * An app installed in U-Zone: its package and the virtual user it is installed for; the game
 * picker lists it like a device app.
 */
public class VirtualApp extends AppInfo {
    public int userId;
    public PackageInfo packageInfo;
    public Object extra;
    /** The engine still copies it in. */
    public boolean installing;

    /** An entry that the U-Zone manager fills in field by field. */
    public VirtualApp() {
        this(new PackageInfo(), 0);
    }

    public VirtualApp(String packageName, int userId) {
        this(packageInfoOf(packageName), userId);
    }

    public VirtualApp(PackageInfo packageInfo, int userId) {
        super(packageInfo);
        this.packageInfo = packageInfo;
        this.userId = userId;
    }

    /** The label of the package info that the manager set. */
    @Override
    public String getTitle() {
        // Points the inherited info at packageInfo before each read, so the title comes from
        // whichever packageInfo the field holds now, even one replaced after construction.
        info = packageInfo;
        return super.getTitle();
    }

    public String getTitle(Context context) {
        return getTitle();
    }

    private static PackageInfo packageInfoOf(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }
}
