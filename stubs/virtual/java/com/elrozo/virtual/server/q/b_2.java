package com.elrozo.virtual.server.q;

/**
 * Stand-in for the virtual-app engine's server log (see client.core.g_2); writes to its log.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 get() {
        return INSTANCE;
    }

    public void log(int level, String message) {
        c_2.a().a(level, message);
    }
}
