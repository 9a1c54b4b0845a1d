package com.elrozo.virtual.client.j;

import android.accounts.Account;

/**
 * Stand-in for the virtual-app engine's account manager (see client.core.g_2): no app of the
 * virtual space has signed in to an account here.
 */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    /** The user's accounts of the type. */
    public Account[] a(int userId, String type) {
        return new Account[0];
    }
}
