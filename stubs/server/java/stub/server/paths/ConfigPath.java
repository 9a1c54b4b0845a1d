package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/config: the core config (data/config.json), for a logged-in device.
 */
public class ConfigPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        return call.data("config").getAsJsonObject();
    }
}
