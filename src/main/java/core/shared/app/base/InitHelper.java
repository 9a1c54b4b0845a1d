/*
 * Runs the application's component init with its flag set to true.
 */
package core.shared.app.base;

import com.netease.uu.core.UUApplication;

/**
 * The app's init that waits for the user agreement.
 */
public class InitHelper {

    public static void init() {
        UUApplication.getInstance().initComponents(true);
    }
}
