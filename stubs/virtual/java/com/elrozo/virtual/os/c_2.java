package com.elrozo.virtual.os;

import com.elrozo.virtual.client.core.g_2;

import java.io.File;

/**
 * Stand-in for the virtual-app engine's storage locations (see client.core.g_2): the space keeps
 * one APK per package.
 */
public class c_2 {
    /** The package's APK in the space. */
    public static File k(String packageName) {
        return g_2.c().apkFile(packageName);
    }

    /** The package's APK as the space runs it (the same file here). */
    public static File l(String packageName) {
        return g_2.c().apkFile(packageName);
    }
}
