/*
 * Holder.INSTANCE copies Analytics.instance once, when Holder is first loaded; later reassignments
 * of that field are not seen here.
 */
package lib.framework.app.log;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics.
 */
public class LogReporter {
    public static final class Holder {
        public static final Analytics INSTANCE = Analytics.instance;
    }
}
