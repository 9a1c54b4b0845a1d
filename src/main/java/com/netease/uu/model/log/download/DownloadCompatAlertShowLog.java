/*
 * Records that the download compatibility alert was shown, passing OthersLog a fixed event name
 * and a payload of only the gid.
 */
package com.netease.uu.model.log.download;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class DownloadCompatAlertShowLog extends OthersLog {

    public DownloadCompatAlertShowLog(String gid) {
        super("DOWNLOAD_COMPAT_ALERT_SHOW", makeValue(gid));
    }

    private static JsonObject makeValue(String gid){
        return JsonObjectFactory.create("gid", gid);
    }
}
