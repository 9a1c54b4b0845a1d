package stub.server.paths;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/log {logs: [...]}: a batch of the app's analytics events, each a BaseLog's JSON (key,
 * value, time, uid, version ...). The server keeps them, in the order they arrive.
 */
public class LogPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonElement logs = call.body.get("logs");
        if (logs == null || !logs.isJsonArray()) {
            throw new ApiError(ApiError.BAD_PARAM, "missing parameter: logs");
        }
        call.server.state.addLogs(logs.getAsJsonArray());
        return new JsonObject();
    }
}
