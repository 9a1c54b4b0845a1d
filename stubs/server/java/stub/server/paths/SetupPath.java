package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/setup: the startup setup (data/setup.json), for a logged-in device; server_ip is the
 * address that the device reached this server at.
 */
public class SetupPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        JsonObject setup = call.data("setup").getAsJsonObject();
        setup.addProperty("server_ip", call.serverIp());
        return setup;
    }
}
