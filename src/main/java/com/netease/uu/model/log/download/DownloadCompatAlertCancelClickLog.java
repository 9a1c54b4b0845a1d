/*
 * Records a cancel click on the download compatibility alert, with OthersLog receiving the fixed
 * event name and a payload holding only the gid.
 */
package com.netease.uu.model.log.download;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class DownloadCompatAlertCancelClickLog extends OthersLog {

    public DownloadCompatAlertCancelClickLog(String gid) {
        super("DOWNLOAD_COMPAT_ALERT_CANCEL_CLICK", makeValue(gid));
    }

    private static JsonObject makeValue(String gid){
        return JsonObjectFactory.create("gid", gid);
    }
}
