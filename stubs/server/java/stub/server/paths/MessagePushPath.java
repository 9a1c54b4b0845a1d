package stub.server.paths;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * GET /api/push/message: the signed-in user's message push switches (like, comment; both on
 * until changed). POST with like and/or comment (booleans) changes them and answers all.
 */
public class MessagePushPath implements StubServer.Handler {
    private static final String[] SWITCHES = {"like", "comment"};

    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        JsonObject settings = device.user.has("message_push") ? device.user.getAsJsonObject("message_push") : new JsonObject();
        JsonObject reply = new JsonObject();
        for (String name : SWITCHES) {
            JsonElement posted = call.body.get(name);
            if (posted != null) {
                if (!posted.isJsonPrimitive() || !posted.getAsJsonPrimitive().isBoolean()) {
                    throw new ApiError(ApiError.BAD_PARAM, name + " must be true or false");
                }
                settings.add(name, posted);
            }
            reply.addProperty(name, !settings.has(name) || settings.get(name).getAsBoolean());
        }
        device.user.add("message_push", settings);
        return reply;
    }
}
