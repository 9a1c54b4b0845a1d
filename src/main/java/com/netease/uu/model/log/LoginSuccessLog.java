/*
 * Builds a LOGIN_SUCCESS event under OthersLog whose value holds the login method under
 * login_method.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginSuccessLog extends OthersLog {

    public LoginSuccessLog(String loginMethod) {
        super("LOGIN_SUCCESS", makeValue(loginMethod));
    }

    private static JsonObject makeValue(String loginMethod) {
        return JsonObjects.create("login_method", loginMethod);
    }

    /**
     * Constant holder for login_method values, with MOBILE the only one declared. SOURCE retention
     * keeps the annotation out of compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        String MOBILE = "mobile";
    }
}
