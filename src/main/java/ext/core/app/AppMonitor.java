/*
 * A stateless singleton; check() tries each listed class name in turn and stops at the first one
 * that loads.
 */
package ext.core.app;

/**
 * Checks that the app runs untampered: it refuses to go on when a known hooking framework is loaded
 * into the process. check() throws a SecurityException then.
 */
public class AppMonitor {
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2",
    };

    private static final AppMonitor INSTANCE = new AppMonitor();

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void check() {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (String name : HOOK_CLASSES) {
            try {
                // initialize is false, so only the lookup happens and the class's static code
                // never runs; a miss moves on to the next name.
                Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Reached only when the lookup succeeded.
            throw new SecurityException("hooking framework found: " + name);
        }
    }
}
