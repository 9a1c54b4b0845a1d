package com.elrozo.virtual.server.q;

import android.util.Log;

/**
 * Stand-in for the virtual-app engine's log (see client.core.g_2): levels 1 info, 2 warn, 3 error.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(int level, String message) {
        Log.println(level >= 3 ? Log.ERROR : level == 2 ? Log.WARN : Log.INFO, "VirtualEngine", message);
    }
}
