/*
 * Builds a "PACKAGE_USAGE_STATS_PERMISSION_CANCEL_CLICK" event through OthersLog, whose parameter
 * object holds only the given "gid".
 */
package com.netease.uu.model.log.bgboost;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class PackageUsageStatsPermissionCancelClickLog extends OthersLog {
    public PackageUsageStatsPermissionCancelClickLog(String gid) {
        super("PACKAGE_USAGE_STATS_PERMISSION_CANCEL_CLICK", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjectFactory.singleProperty("gid", gid);
    }
}
