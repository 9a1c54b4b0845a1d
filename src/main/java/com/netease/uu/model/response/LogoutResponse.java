/*
 * Accepts a logout either when the base check passes or when status is exactly "login required".
 */
package com.netease.uu.model.response;

public class LogoutResponse extends SimpleResponse {
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            if (status == null || !status.equals("login required")) {
                return false;
            }
        }
        return true;
    }
}
