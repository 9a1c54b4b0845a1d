package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/marquee?page=&gid=: the marquee banners of a screen (data/marquee.json): those of the
 * page, for every game or for the given one.
 */
public class MarqueePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        String page = call.requireParam("page");
        String gid = call.param("gid");
        JsonArray marquees = new JsonArray();
        for (JsonElement element : call.data("marquee").getAsJsonObject().getAsJsonArray("marquees")) {
            JsonObject marquee = element.getAsJsonObject();
            boolean pageMatches = page.equals(marquee.get("page").getAsString());
            boolean gameMatches = !marquee.has("gid") || marquee.get("gid").getAsString().equals(gid);
            if (pageMatches && gameMatches) {
                marquees.add(marquee);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("marquees", marquees);
        return reply;
    }
}
