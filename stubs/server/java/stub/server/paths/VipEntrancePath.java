package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/vip/entrance: the VIP card's configured banner, title and description
 * (data/vip_entrance.json).
 */
public class VipEntrancePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        return call.data("vip_entrance").getAsJsonObject();
    }
}
