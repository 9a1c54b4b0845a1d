/*
 * Sentry's options callback for one process: configure tags the options and stores the current
 * default handler in the caller's array, which the caller reads after configure has run.
 */
package common;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroidOptions;

/**
 * Sets up crash reporting in a U-Zone process: its reports carry the hosted package, and the
 * uncaught-exception handler in force is handed back in handler[0].
 */
public class SentryInitCallback implements Sentry.OptionsConfiguration<SentryAndroidOptions> {
    private final String virtualPackage;
    private final Thread.UncaughtExceptionHandler[] handler;

    public SentryInitCallback(String virtualPackage, Thread.UncaughtExceptionHandler[] handler) {
        this.virtualPackage = virtualPackage;
        this.handler = handler;
    }

    @Override
    public void configure(SentryAndroidOptions options) {
        options.setTag("virtual_package", virtualPackage);
        // Read at configure time, so a handler installed later is missed; an empty array throws
        // here.
        handler[0] = Thread.getDefaultUncaughtExceptionHandler();
    }
}
