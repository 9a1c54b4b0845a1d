/*
 * Gson model of a game's apk download: package, version, checksum, size, signature, supported
 * ABIs, hosts and urls. It is checked after parsing by isValid. getDownloadUrl decides between the
 * per-manufacturer url and the plain one, and getOriginDownloadUrl always gives the plain one.
 */
package com.netease.uu.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.List;

/**
 * Where and what to download for a game's apk. Stored inside the games row.
 */
public class DownloadInfo implements Validatable {

    @Expose
    @SerializedName("apk_package")
    public String apkPackage;

    @Expose
    @SerializedName("version_code")
    public int versionCode;

    @Expose
    @SerializedName("version_name")
    public String versionName;

    @Expose
    @SerializedName("apk_md5")
    public String apkMD5;

    @Expose
    @SerializedName("apk_size")
    public long apkSize;

    @Expose
    @SerializedName("display_third_part_dialog")
    public boolean displayThirdPartDialog;

    @Expose
    @SerializedName("download_url")
    public String downloadUrl;

    @Expose
    @SerializedName("display_default_host")
    public boolean displayDefaultHost;

    @Expose
    @SerializedName("default_host")
    public String defaultHost;

    @Expose
    @SerializedName("mask_url")
    public String maskUrl;

    @Expose
    @SerializedName("enable_xysdk")
    public boolean enableXYSDK;

    @Expose
    @SerializedName("xiaomi_download_url")
    public String xiaomiDownloadUrl;

    @Expose
    @SerializedName("min_sdk_version")
    public int minSdkVersion;

    @Expose
    @SerializedName("last_update_time")
    public long lastUpdateTime;

    @Expose
    @SerializedName("enable_time_check")
    public boolean enableTimeCheck;

    @Expose
    @SerializedName("apk_signature")
    public String apkSignature;

    @Expose
    @SerializedName("validate_after_download")
    public boolean validateAfterDownload;

    @Expose
    @SerializedName("supported_abi")
    public List<String> supportedAbi;

    @Expose
    @SerializedName("is_oversea")
    public boolean isOversea;

    /**
     * The url to download from: Xiaomi devices take the Xiaomi one where there is one.
     */
    public String getDownloadUrl() {
        // Both conditions must hold. A Xiaomi url on another phone, or a Xiaomi phone without one,
        // falls back to downloadUrl. The manufacturer check ignores case, so "Xiaomi" matches.
        if (StringUtils.isNotEmpty(xiaomiDownloadUrl) && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return xiaomiDownloadUrl;
        }
        return getOriginDownloadUrl();
    }

    public String getOriginDownloadUrl() {
        // Always the plain url, whatever the device.
        return downloadUrl;
    }

    public boolean useXYSDK() {
        return enableXYSDK;
    }

    @Override
    public boolean isValid() {
        // Only versionCode, apkSize and downloadUrl are checked. Version 0 and size 0 pass, and a
        // Xiaomi url alone cannot make the info valid, because downloadUrl must be non-empty.
        return versionCode >= 0 && apkSize >= 0 && StringUtils.isNotEmpty(downloadUrl);
    }
}
