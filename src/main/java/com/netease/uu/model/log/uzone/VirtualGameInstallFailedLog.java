/*
 * Records a failed virtual game install, writing the failedType argument into the event value
 * under the key gid.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class VirtualGameInstallFailedLog extends OthersLog {
    public VirtualGameInstallFailedLog(String failedType) {
        super("VIRTUAL_GAME_INSTALL_FAILED", makeValue(failedType));
    }

    private static JsonObject makeValue(String failedType) {
        return JsonObjectFactory.create("gid", failedType);
    }
}
