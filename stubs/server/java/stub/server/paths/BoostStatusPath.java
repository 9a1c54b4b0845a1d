package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/boost/status {success}: a boost attempt's outcome. A failure gets the server's
 * diagnosis: whether the client's address reached the server at all.
 */
public class BoostStatusPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        JsonObject reply = new JsonObject();
        if (!Boolean.parseBoolean(call.requireParam("success"))) {
            reply.addProperty("assistant_log", "client " + call.clientIp() + " reached the server; the boost nodes did not answer");
        }
        return reply;
    }
}
