package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/games/upgrade_check {packages: [{package, version_code}]}: the games whose version on
 * the server (data/versions.json, by package) is newer than the installed one.
 */
public class UpgradeCheckPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        JsonObject versions = call.data("versions").getAsJsonObject();
        JsonArray games = new JsonArray();
        JsonElement packages = call.body.get("packages");
        if (packages == null || !packages.isJsonArray()) {
            throw new ApiError(ApiError.BAD_PARAM, "missing parameter: packages");
        }
        for (JsonElement element : packages.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject known = versions.getAsJsonObject(item.get("package").getAsString());
            long installed = item.get("version_code").getAsLong();
            if (known != null && known.get("version_code").getAsLong() > installed) {
                JsonObject game = new JsonObject();
                game.add("gid", known.get("gid"));
                game.addProperty("local_version", installed);
                game.add("server_version", known.get("version_code"));
                games.add(game);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("games", games);
        return reply;
    }
}
