package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/bugrpt/report {platform, category, content, ...}: a report of the crash reporter
 * (com.netease.nis.bugrpt), kept with the server's state.
 */
public class CrashReportPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.requireParam("category");
        call.requireParam("content");
        call.server.state.addCrashReport(call.body);
        return new JsonObject();
    }
}
