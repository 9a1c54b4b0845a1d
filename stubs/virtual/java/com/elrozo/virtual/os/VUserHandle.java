package com.elrozo.virtual.os;

/**
 * Stand-in for the virtual-app engine's user handle (see client.core.g_2): the calling process
 * acts for virtual user 0.
 */
public class VUserHandle {
    /** The calling user. */
    public static int g() {
        return 0;
    }
}
