/*
 * Builds one GET carrying six last-seen dates, each under its own query name, and parses the
 * server's answer into RedPointResponse for the listener.
 */
package common.kit.app.request;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.RedPointResponse;

import requests.BaseRequest;

/**
 * Which of the home screen's red points to show: each date is when the user last saw that part
 * (null for never), and the server answers whether something newer is there.
 */
public class GetRedPointsRequest extends BaseRequest<RedPointResponse> {
    public GetRedPointsRequest(String membershipDate, String noticeDate, String noticeDateV2, String feedbackDate,
                               String vipDate, String allGamesDate, ResponseListener<RedPointResponse> listener) {
        // The dates go into the query as the caller passed them; a null date, meaning never seen,
        // is handed to getApiUrl unchanged rather than dropped here.
        super(Method.GET, UrlConfig.getApiUrl("/red_points", "membership_date", membershipDate,
                "notice_date", noticeDate, "notice_date_v2", noticeDateV2, "feedback_date", feedbackDate,
                "vip_date", vipDate, "all_games_date", allGamesDate), null, RedPointResponse.class, listener);
    }
}
