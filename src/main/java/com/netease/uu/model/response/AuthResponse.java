package com.netease.uu.model.response;

import xe.StringUtils;

public class AuthResponse extends UUNetworkResponse {
    public String sessionId;

    /**
     * Valid only with a non-empty session id.
     */
    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(sessionId);
    }
}
