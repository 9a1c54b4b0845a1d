package stub.server.paths;

import com.google.gson.JsonObject;

import java.util.UUID;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/fp/token?scene=...: an upload token for a logged-in device, kept in the server's
 * state (uploadTokens) with its scene, and the URL that the uploads go to, /api/fp/upload (its
 * handler comes with the upload client and checks the token in uploadTokens).
 */
public class FpTokenPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        String token = UUID.randomUUID().toString().replace("-", "");
        call.server.state.uploadTokens.put(token, call.requireParam("scene"));
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("url", call.server.url() + "/api/fp/upload");
        return reply;
    }
}
