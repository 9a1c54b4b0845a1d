/*
 * Sign-in reply with a session id, a gacc code, an account string and optional user info; isValid
 * checks only that sessionId is non-empty, so the other three fields may all be missing.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.model.UserInfo;

public class AuthResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("session_id")
    public String sessionId;

    @Expose
    @SerializedName("gacc_code")
    public String gaccCode;

    @Expose
    @SerializedName("account")
    public String account;

    /**
     * The signed-in user of this device; absent while nobody has signed in.
     */
    @Expose
    @SerializedName("user_info")
    public UserInfo userInfo;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(sessionId);
    }
}
