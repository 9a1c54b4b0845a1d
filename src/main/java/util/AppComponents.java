/*
 * Exposes InitHelper.init as a Runnable through one shared instance, so a caller can pass it
 * wherever a Runnable is needed.
 */
package util;

import core.shared.app.base.InitHelper;

/**
 * The app's components that start once the user agreement is accepted (InitHelper); the home
 * screen runs initializer when it opens, which does nothing when they run already.
 */
public class AppComponents {
    public static final AppComponents instance = new AppComponents();

    public final Runnable initializer = InitHelper::init;
}
