package stub.server.paths;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/treasure_box: the signed-in user's treasure boxes (data/treasure_box.json) and the
 * page that opens them; remain_time is the time left until a box's deadline, in ms, and a box
 * that is still on its way (status 2) when its deadline passes has failed (status 0).
 */
public class TreasureBoxPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        UserInfoPath.user(call);
        JsonObject reply = call.data("treasure_box").getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement element : reply.getAsJsonArray("treasure_boxes")) {
            JsonObject box = element.getAsJsonObject();
            long remain = Math.max(0, box.get("deadline").getAsLong() * 1000 - now);
            box.addProperty("remain_time", remain);
            if (remain == 0 && box.get("status").getAsInt() == 2) {
                box.addProperty("status", 0);
            }
        }
        return reply;
    }
}
