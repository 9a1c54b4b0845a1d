package stub.server.paths;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /v1/liveperson/config (form: businessId, sdkVersion): the stand-in liveness service begins
 * a check: a new token and two head or face actions in a random order ("1" right, "2" left, "3"
 * mouth, "4" blink), with the verdict asked of /v1/liveperson/check and no picture uploads. The
 * reply is the service's envelope: code 200 and the Result as a JSON string.
 */
public class LivenessConfigPath implements StubServer.Handler {
    private final SecureRandom random = new SecureRandom();

    @Override
    public JsonObject handle(Call call) throws ApiError {
        String businessId = call.requireParam("businessId");
        String token = UUID.randomUUID().toString().replace("-", "");
        call.server.state.livenessChecks.put(token, businessId);
        int first = 1 + random.nextInt(4);
        int second = 1 + (first + random.nextInt(3)) % 4;
        JsonObject result = new JsonObject();
        result.addProperty("actions", "" + first + second);
        result.addProperty("needSample", false);
        result.addProperty("needCloudCheck", true);
        result.addProperty("needHdImage", false);
        result.addProperty("asyncUploadImage", false);
        result.addProperty("token", token);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.addProperty("result", result.toString());
        return reply;
    }
}
