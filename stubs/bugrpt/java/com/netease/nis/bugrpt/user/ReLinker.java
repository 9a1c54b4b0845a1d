package com.netease.nis.bugrpt.user;

import android.content.Context;

/**
 * STAND-IN for the crash reporter's native crash library (libbugrpt.so, a device part that is not
 * built here) and its loader: loading asks the system for the library, which this host does not
 * have, so the caller (NativeCrashHandler.initNative) gets its UnsatisfiedLinkError and Java
 * crash reporting goes on without native crash collection.
 */
public class ReLinker {
    public static void loadLibrary(Context context, String library) {
        System.loadLibrary(library);
    }
}
