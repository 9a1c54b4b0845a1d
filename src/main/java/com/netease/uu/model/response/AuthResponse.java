package com.netease.uu.model.response;

import com.netease.ps.framework.utils.StringUtils;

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
