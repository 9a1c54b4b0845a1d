package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * GET /api/acc?gid=: the boost config of a game for the calling device (data/acc.json): a boost
 * account for this game, the boost nodes (here: this server, whose main link is POST /mainlink and
 * whose speed test is the UDP echo on port 9999), the routes and rules, the node config and the
 * game's ping server.
 */
public class AccPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        String gid = call.requireParam("gid");
        JsonObject data = call.data("acc").getAsJsonObject();
        JsonObject reply = new JsonObject();

        JsonObject account = new JsonObject();
        account.addProperty("account", device.account + "-" + gid);
        account.addProperty("gacc_code", device.gaccCode);
        reply.add("account", account);

        JsonArray nodes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("nodes")) {
            JsonObject node = element.getAsJsonObject().deepCopy();
            node.addProperty("ip", call.serverIp());
            node.addProperty("port", call.serverPort());
            node.addProperty("ping_server", call.serverIp());
            nodes.add(node);
        }
        reply.add("acc", nodes);
        reply.add("route", data.get("route"));
        reply.add("route_domains", data.get("route_domains"));
        reply.add("hosts", data.get("hosts"));
        reply.add("ip_port_hijack", data.get("ip_port_hijack"));
        reply.add("process_boost", data.get("process_boost"));
        reply.add("config", data.get("config"));
        JsonObject ping = new JsonObject();
        ping.addProperty("ip", call.serverIp());
        ping.addProperty("port", EchoServer.PORT);
        reply.add("game_ping", ping);
        reply.addProperty("client_ip", call.clientIp());
        return reply;
    }

    /** Whether the game's boost needs a VIP membership (the "games" table of data/acc.json). */
    static boolean vipOnly(Call call, String gid) throws ApiError {
        JsonObject games = call.data("acc").getAsJsonObject().getAsJsonObject("games");
        JsonObject game = games == null ? null : games.getAsJsonObject(gid);
        return game != null && game.has("vip_only") && game.get("vip_only").getAsBoolean();
    }
}
