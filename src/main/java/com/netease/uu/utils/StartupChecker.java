/*
 * check is asynchronous: VersionChecker reports through the callback, and only a successful result
 * is saved, so a failed check leaves the stored result as it was.
 */
package com.netease.uu.utils;

/**
 * What the home screen checks once it is set up: whether a newer version of the app is out
 * (VersionChecker); a check that the server answered is stored for the screens that show it.
 */
public class StartupChecker {

    public static void check() {
        VersionChecker.checkVersion(AppContext.getContext(), result -> {
            if (result.success) {
                AppPrefs.saveCheckVersionResult(result);
            }
        });
    }
}
