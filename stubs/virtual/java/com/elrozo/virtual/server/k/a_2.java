package com.elrozo.virtual.server.k;

/**
 * Stand-in for the virtual-app engine's startup permission check (see client.core.g_2): the
 * outside plugin process needs none here.
 */
public class a_2 {
    public static boolean f() {
        return true;
    }
}
