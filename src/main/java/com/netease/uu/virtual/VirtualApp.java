package com.netease.uu.virtual;

import android.content.pm.PackageInfo;

/**
 * An app installed in U-Zone: its package and the virtual user it is installed for, with its
 * package info; installing while the engine still copies it in.
 */
public class VirtualApp {
    public String packageName;
    public int userId;
    public PackageInfo packageInfo;
    public Object extra;
    public boolean installing;

    public VirtualApp() {
    }
}
