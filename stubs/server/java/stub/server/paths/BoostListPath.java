package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/boost/list {packages, type}: the catalogue's games that own one of the packages (type
 * 1: games that a device runs in U-Zone, asked for from the U-Zone process).
 */
public class BoostListPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonElement asked = call.body.get("packages");
        if (asked == null || !asked.isJsonArray()) {
            throw new ApiError(ApiError.BAD_PARAM, "missing parameter: packages");
        }
        JsonObject catalog = GamePaths.catalog(call);
        JsonArray list = new JsonArray();
        for (JsonObject game : GamePaths.rawGames(catalog)) {
            for (JsonElement packageName : game.getAsJsonArray("packages")) {
                if (asked.getAsJsonArray().contains(packageName)) {
                    list.add(GamePaths.game(catalog, game.get("gid").getAsString()));
                    break;
                }
            }
        }
        return GamePaths.reply("list", list);
    }
}
