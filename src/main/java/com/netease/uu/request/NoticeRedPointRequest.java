/*
 * Builds a GET for the notice red point with lastId as the last_id parameter. The reply parses
 * into NoticeRedPointResponse.
 */
package com.netease.uu.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.NoticeRedPointResponse;

import requests.BaseRequest;

/**
 * Whether notices newer than lastId (the day from which the user has seen them) are there, for the
 * about icon's red point.
 */
public class NoticeRedPointRequest extends BaseRequest<NoticeRedPointResponse> {
    public NoticeRedPointRequest(String lastId, ResponseListener<NoticeRedPointResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/red_point/notice", "last_id", lastId), null, NoticeRedPointResponse.class, listener);
    }
}
