package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/plugin/list: the plugins that U-Zone games need (data/plugins.json), each with the
 * address of its package (data/files, served under /files/), that file's size and MD5, and its
 * icon's address.
 */
public class PluginListPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement element : call.data("plugins").getAsJsonArray()) {
            JsonObject plugin = element.getAsJsonObject().deepCopy();
            String apk = plugin.remove("apk").getAsString();
            Path file = call.server.file(apk);
            try {
                byte[] bytes = Files.readAllBytes(file);
                plugin.addProperty("apk_md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
                plugin.addProperty("apk_size", bytes.length);
            } catch (IOException | NoSuchAlgorithmException | NullPointerException e) {
                throw new ApiError(ApiError.UNKNOWN_ERROR, "no package: " + apk);
            }
            plugin.addProperty("download_url", call.server.url() + "/files/" + apk);
            plugin.addProperty("icon_url", call.server.url() + "/files/" + plugin.get("icon_url").getAsString());
            list.add(plugin);
        }
        return GamePaths.reply("plugin_list", list);
    }
}
