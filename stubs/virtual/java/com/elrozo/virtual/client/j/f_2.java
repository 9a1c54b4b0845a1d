package com.elrozo.virtual.client.j;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elrozo.virtual.client.core.g_2;

/**
 * Stand-in for the virtual-app engine's activity manager (see client.core.g_2): starts apps of the
 * virtual space and binds services for them. Member names are the ones the app calls.
 */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 a() {
        return INSTANCE;
    }

    /** Starts the intent in the space for the user: 0 when started, -1 when nothing there takes it. */
    public int b(Intent intent, int userId) {
        return intent != null && intent.getPackage() != null && g_2.c().start(new Intent(intent), userId) ? 0 : -1;
    }

    /** Launches the app's launcher activity for the user. */
    public boolean a(int userId, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        return packageName != null && g_2.c().start(intent, userId);
    }

    /** Binds a service for the user; the space has no services of its own, so the host's bind is used. */
    public boolean a(Context context, Intent intent, ServiceConnection connection, int flags, int userId) {
        return context.bindService(intent, connection, flags);
    }

    public void a(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
