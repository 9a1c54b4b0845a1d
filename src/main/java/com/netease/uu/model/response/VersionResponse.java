/*
 * Describes the latest app version and how an upgrade should be offered. isValid checks that the
 * version numbers, download url, version name and MD5 are present and consistent before the object
 * is used.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.ChannelUri;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class VersionResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("version_name")
    public String versionName;

    @Expose
    @SerializedName("apk_md5")
    public String apkMD5;

    @Expose
    @SerializedName("min_support_version")
    public int minSupportVersion;

    @Expose
    @SerializedName("current_version")
    public int currentVersion;

    @Expose
    @SerializedName("upgrade_reason")
    public String upgradeReason;

    @Expose
    @SerializedName("upgrade_uri")
    public List<ChannelUri> upgradeUris;

    @Expose
    @SerializedName("download_url")
    public String downloadUrl;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("use_external_force_upgrade")
    public boolean useExternalForceUpgrade;

    @Expose
    @SerializedName("channel_cleaning")
    public boolean channelCleaning;

    @Expose
    @SerializedName("same_version_code_upgrade")
    public boolean sameVersionCodeUpgrade;

    @Override
    public boolean isValid() {
        // Both versions must be positive, and the current one may not be below the minimum
        // supported one: current 120 with minimum 100 passes, while minimum 130 fails.
        if (currentVersion < 1 || minSupportVersion < 1) {
            return false;
        }
        if (!StringUtils.allNotEmpty(downloadUrl, versionName, apkMD5)) {
            return false;
        }
        if (currentVersion < minSupportVersion) {
            return false;
        }
        // A missing upgrade_uri list becomes an empty list, so allValid always receives a list;
        // its result on that list decides validity.
        if (upgradeUris == null) {
            upgradeUris = new ArrayList<>();
        }
        return StringUtils.allValid(upgradeUris);
    }
}
