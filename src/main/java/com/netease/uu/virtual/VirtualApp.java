package com.netease.uu.virtual;

/**
 * An app installed in U-Zone: its package and the virtual user it is installed for.
 */
public class VirtualApp {
    public final String packageName;
    public final int userId;

    public VirtualApp(String packageName, int userId) {
        this.packageName = packageName;
        this.userId = userId;
    }
}
