package com.netease.uu.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.uu.model.Host;

import java.util.List;

/**
 * The developer debug panel. Its switches are statics that the boost reads in every build; all are
 * off (null or false) until the panel sets them.
 */
public class DebugActivity extends AppCompatActivity {
    /** Hosts to boost in web views, for tests of web-view boost. */
    public static List<Host> debugHosts;
    /** Forces a white-list boost whatever the server says. */
    public static boolean forceWhiteList;
    /** Forces the system network stack (true) or netguard (false); null follows the server. */
    public static Boolean forceSystemStack;
}
