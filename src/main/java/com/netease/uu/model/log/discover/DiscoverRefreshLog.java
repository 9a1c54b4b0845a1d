/*
 * An OthersLog event named DISCOVERY_REFRESH, not DISCOVER, that carries no payload.
 */
package com.netease.uu.model.log.discover;

import com.netease.uu.model.log.OthersLog;

/**
 * A pull-to-refresh of the discover feed that succeeded.
 */
public class DiscoverRefreshLog extends OthersLog {

    public DiscoverRefreshLog() {
        super("DISCOVERY_REFRESH");
    }
}
