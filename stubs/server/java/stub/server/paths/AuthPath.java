package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/auth {device_id}: device login. Gives a new session, the device's account and gacc
 * code, and its signed-in user if any.
 */
public class AuthPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        String session = call.server.state.login(call.requireParam("device_id"));
        State.Device device = call.server.state.deviceOfSession(session);
        JsonObject reply = new JsonObject();
        reply.addProperty("session_id", session);
        reply.addProperty("account", device.account);
        reply.addProperty("gacc_code", device.gaccCode);
        if (device.user != null) {
            reply.add("user_info", device.user);
        }
        return reply;
    }
}
