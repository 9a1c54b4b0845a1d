package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /v1/liveperson/check (form: businessId, token): the stand-in liveness service's verdict on
 * a finished check: it passes a check that it began for that business id (once); the service's
 * own look at the pictures is not rebuilt.
 */
public class LivenessCheckPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        String token = call.requireParam("token");
        boolean passed = call.requireParam("businessId").equals(call.server.state.livenessChecks.remove(token));
        JsonObject result = new JsonObject();
        result.addProperty("isPassed", passed);
        result.addProperty("token", token);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("result", result);
        return reply;
    }
}
