/*
 * Holder.instance copies Analytics.instance once, when Holder is first loaded.
 */
package shared.mobile.app.log;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics.
 */
public class StatsLogger {
    public static final class Holder {
        public static final Analytics instance = Analytics.instance;
    }
}
