/*
 * Holds a set of help-page link strings read from JSON keys. Each field maps one JSON key to a
 * String, and the constructor presets three of them before parsing. isValid accepts the object
 * only when all fourteen fields are non-empty, so both the server data and those presets feed one
 * check.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.ValidationUtils;

public class BaikeUrls implements Validatable {
    @Expose
    @SerializedName("trial")
    public String trial;

    @Expose
    @SerializedName("pay_fail")
    public String payFail;

    @Expose
    @SerializedName("can_not_get_sms_code")
    public String canNotGetSmsCode;

    @Expose
    @SerializedName("redeem_tips")
    public String redeemTips;

    @Expose
    @SerializedName("replace_vpn_tips")
    public String replaceVpnTips;

    @Expose
    @SerializedName("dual_channel")
    public String dualChannel;

    @Expose
    @SerializedName("delay_instruction")
    public String delayInstruction;

    @Expose
    @SerializedName("oversea_login_tips")
    public String overseaLoginTips;

    @Expose
    @SerializedName("u_zone_brief")
    public String uZoneBrief;

    @Expose
    @SerializedName("u_zone_plugin_permission_guide")
    public String uZonePluginPermissionGuide;

    @Expose
    @SerializedName("request_external_android_dir_permission_for_xapk")
    public String requestExternalAndroidDirPermissionForXapk;

    @Expose
    @SerializedName("request_external_android_dir_permission_for_uzone")
    public String requestExternalAndroidDirPermissionForUzone;

    @Expose
    @SerializedName("request_external_android_dir_permission_for_log_export")
    public String requestExternalAndroidDirPermissionForLogExport;

    /**
     * The Java name differs from the JSON key "tutorial_to_get_user_title". Renaming the field is
     * harmless, but editing the annotation changes which key is read.
     */
    @Expose
    @SerializedName("tutorial_to_get_user_title")
    public String userTitleTutorial;

    /**
     * Gson uses a no-arg constructor when one exists. These three links therefore stay when the
     * JSON omits their keys and are replaced when it includes them, so they can pass isValid
     * without server data.
     */
    public BaikeUrls() {
        requestExternalAndroidDirPermissionForXapk = "https://docs.example/baike/60b0c69104c2157a41f475a0.html";
        requestExternalAndroidDirPermissionForUzone = "https://docs.example/baike/60b0c6f004c2157a3ea0e58f.html";
        requestExternalAndroidDirPermissionForLogExport = "https://docs.example/baike/60b0c73b04c2157a3d880b45.html";
    }

    @Override
    public boolean isValid() {
        // All fourteen fields, including the three preset ones, go through one check. A single
        // empty value rejects the whole object, so adding a field here makes it mandatory.
        return ValidationUtils.allNotEmpty(trial, payFail, canNotGetSmsCode, redeemTips, replaceVpnTips, dualChannel,
                delayInstruction, overseaLoginTips, uZoneBrief, uZonePluginPermissionGuide,
                requestExternalAndroidDirPermissionForXapk, requestExternalAndroidDirPermissionForUzone,
                requestExternalAndroidDirPermissionForLogExport, userTitleTutorial);
    }
}
