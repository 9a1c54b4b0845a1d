/*
 * Records a continue click on the download compatibility alert; makeValue builds a payload that
 * carries only the gid, which goes to OthersLog with the fixed event name.
 */
package com.netease.uu.model.log.download;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class DownloadCompatAlertContinueClickLog extends OthersLog {

    public DownloadCompatAlertContinueClickLog(String gid) {
        super("DOWNLOAD_COMPAT_ALERT_CONTINUE_CLICK", makeValue(gid));
    }

    private static JsonObject makeValue(String gid){
        return JsonObjectFactory.create("gid", gid);
    }
}
