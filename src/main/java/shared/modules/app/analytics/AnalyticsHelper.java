/*
 * Every static field here copies Analytics.instance when its holder class is first loaded, so
 * INSTANCE and LogManager in LogManagerHolder hold the same reference.
 */
package shared.modules.app.analytics;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics.
 */
public class AnalyticsHelper {
    public static final class Holder {
        public static final Analytics INSTANCE = Analytics.instance;
    }

    public static final class LogManagerHolder {
        public static final Analytics INSTANCE = Analytics.instance;
        public static final Analytics LogManager = Analytics.instance;
    }
}
