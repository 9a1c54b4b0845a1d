package com.elrozo.virtual.server.q;

import com.elrozo.virtual.client.core.g_2;

import java.util.List;

/**
 * Stand-in for the virtual-app engine's process manager (see client.core.g_2): ends the packages'
 * processes.
 */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    public void a(List<String> packages) {
        g_2.c().kill(packages);
    }
}
