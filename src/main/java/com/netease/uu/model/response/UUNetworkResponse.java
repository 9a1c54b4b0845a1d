/*
 * Base for the server response models here. Gson fills the shared status, message and dialog text
 * fields alongside each subclass's own fields, and each subclass decides in isValid whether the
 * parsed data is usable. Several subclasses also repair or fill fields inside isValid, so
 * validation is the step that prepares the object, not only a test of it.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

public abstract class UUNetworkResponse implements Validatable {

    /**
     * String values the status field is compared against; status is a plain String, so a value not
     * listed here still parses.
     */
    public static class Status {
        public static final String OK = "ok";
        public static final String AUTH_REQUIRED = "auth required";
        public static final String AUTH_INVALID = "auth invalid";
        public static final String BAD_PARAM = "bad param";
        public static final String INVALID_SING = "invalid sign";
        public static final String INPUT_ERROR = "input error";
        public static final String UNKNOWN_ERROR = "unknown error";
        public static final String PROMPT_PAY_TRY = "prompt pay_try";
        public static final String BAD_HEADER = "bad header";
        public static final String VIP_REQUIRED = "vip required";
        public static final String API_NOT_AVAILABLE = "api not available";
        public static final String SERVER_MAINTAIN = "server maintain";
        public static final String UPGRADE_NEEDED = "upgrade needed";
        public static final String SYSTEM_ALERT = "system alert";
        public static final String AD_AVAILABLE = "ad available";
        public static final String LOGIN_REQUIRED = "login required";
    }

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * The text of the dialog that an app-wide status (login or VIP required...) shows, when the
     * server gives one (event.LogcatManager).
     */
    @Expose
    @SerializedName("dialog_text")
    public String dialogText;

    @Override
    public String toString() {
        // Joins the default class-and-hash text to the JSON form of the fields.
        return super.toString() + new GsonHelper().toJson(this);
    }

    @Override
    public abstract boolean isValid();

}
