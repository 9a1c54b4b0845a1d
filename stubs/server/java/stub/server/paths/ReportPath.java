package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/report: a user's report of a comment or reply (reasons 52-56: its id, author and text)
 * or of a problem with a game (reasons 57-60: the game). Kept in State.community.reports.
 */
public class ReportPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        String type = call.requireParam("type");
        int reason = CommentPaths.intParam(call, "reason", -1);
        if ("game".equals(type)) {
            call.requireParam("gid");
            if (reason < 57 || reason > 60) {
                throw new ApiError(ApiError.BAD_PARAM, "no such reason for a game: " + reason);
            }
        } else if ("comment".equals(type) || "reply".equals(type)) {
            call.requireParam("id");
            call.requireParam("content");
            if (reason < 52 || reason > 56) {
                throw new ApiError(ApiError.BAD_PARAM, "no such reason for a comment: " + reason);
            }
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "nothing to report: " + type);
        }
        JsonObject report = call.body.deepCopy();
        report.addProperty("device", call.device().deviceId);
        call.server.state.community.reports.add(report);
        return new JsonObject();
    }
}
