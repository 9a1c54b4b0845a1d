/*
 * Builds a JSON body for each kind of report and posts it to the report address through the shared
 * RequestManager. Both report methods go through send, which only queues the request and returns
 * at once. The single instance holds no state, and no outcome reaches a caller: refusals and
 * errors go to AppLog, and a successful reply is not examined.
 */
package vendor.framework.data.report;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.utils.AppContext;

import logging.AppLog;
import requests.BaseRequest;

/**
 * Sends the user's reports to the server (POST /report): a comment or reply that breaks the rules,
 * or a problem with a game. The report screens close at once, so the outcome is only logged.
 */
public class ReportApi {
    private static final ReportApi INSTANCE = new ReportApi();

    public static ReportApi getInstance() {
        return INSTANCE;
    }

    /**
     * A comment or a reply (type "comment" or "reply", its id, its game or post, its author) for
     * the reason with the given code.
     */
    public void reportComment(int reason, String type, String gid, String id, String uid, String nickname,
                              String content) {
        // Gson stores a null string argument as a JSON null, so an absent value still appears in
        // the body under its name.
        JsonObject body = new JsonObject();
        body.addProperty("reason", reason);
        body.addProperty("type", type);
        body.addProperty("gid", gid);
        body.addProperty("id", id);
        body.addProperty("uid", uid);
        body.addProperty("nickname", nickname);
        body.addProperty("content", content);
        send(body);
    }

    /**
     * A problem with a game: the reason's code and text, and what the user wrote.
     */
    public void reportGame(int reason, String gid, String reasonText, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("reason", reason);
        // Comment reports take their type from the caller, while game reports always send "game"
        // with the same reason field.
        body.addProperty("type", "game");
        body.addProperty("gid", gid);
        body.addProperty("reason_text", reasonText);
        body.addProperty("content", content);
        send(body);
    }

    private void send(JsonObject body) {
        // Every report goes out as a separate request; nothing here merges, delays or retries
        // them.
        RequestManager.getInstance(AppContext.getContext()).add(new ReportRequest(body));
    }

    static class ReportRequest extends BaseRequest<SimpleResponse> {
        ReportRequest(JsonObject body) {
            super(Method.POST, UrlConfig.getApiUrl("/report"), body, SimpleResponse.class,
                    new ResponseListener<SimpleResponse>() {
                        @Override
                        public boolean onFailure(FailureResponse<SimpleResponse> failure) {
                            // A reply that refuses the report is logged with its status and goes
                            // no further.
                            AppLog.getInstance().e("ReportApi", "report refused: " + failure.status);
                            return true;
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A request that got no usable reply (Volley reports network, timeout
                            // and parse failures this way) is logged with the VolleyError.
                            AppLog.getInstance().e("ReportApi", "report not sent: " + error);
                        }
                    });
        }
    }
}
