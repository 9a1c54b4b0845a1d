/*
 * A subclass with no state of its own: the version check's result goes to the superclass, which
 * carries it to subscribers.
 */
package events;

import com.netease.uu.event.AppUpgradeFailedEvent;
import com.netease.uu.event.CheckVersionResult;

/**
 * The app-upgrade failure as the update screen posts it: the downloaded apk failed its MD5 check.
 * The screens hear it as AppUpgradeFailedEvent.
 */
public class ApkVerifyFailedEvent extends AppUpgradeFailedEvent {
    public ApkVerifyFailedEvent(CheckVersionResult upgrade) {
        super(upgrade);
    }
}
