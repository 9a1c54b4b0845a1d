package com.elrozo.virtual.helper;

import com.elrozo.virtual.client.j.f_2;

/**
 * Stand-in for the virtual-app engine's launcher of apps that need a fixed screen orientation (see
 * client.core.g_2): the space has no orientation of its own here, so it launches the app.
 */
public class OrientationActivity {
    public static void a(int userId, String packageName) {
        f_2.a().a(userId, packageName);
    }
}
