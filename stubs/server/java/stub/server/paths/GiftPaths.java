package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * A game's gift packs, over data/details.json: the list (with whether the signed-in user may still
 * book or receive each) and booking or receiving one. Each user gets one code per gift; a second
 * receive shows the same code. The packs taken are counted off their remainder while the server
 * runs.
 */
public class GiftPaths {
    /** The packs taken of each gift. */
    private static final Map<Integer, Integer> taken = new HashMap<>();
    /** The code (or "" for a booking) that each user got of each gift: user id, gift id. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    public static void register(StubServer server) {
        server.route("GET", "/api/gifts", GiftPaths::list);
        server.route("POST", "/api/gift/receive", GiftPaths::receive);
    }

    static JsonObject detail(Call call, String gid) throws ApiError {
        JsonObject games = call.data("details").getAsJsonObject().getAsJsonObject("games");
        if (gid == null || !games.has(gid)) {
            throw new ApiError(ApiError.BAD_PARAM, "no such game: " + gid);
        }
        return games.getAsJsonObject(gid);
    }

    private static String userId(State.Device device) {
        return device.user == null ? null : device.user.get("id").getAsString();
    }

    /** A gift as the app gets it: its remainder less the packs taken, without the server's keys. */
    private static synchronized JsonObject gift(JsonObject raw, String userId) {
        JsonObject gift = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : raw.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                gift.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        int id = raw.get("id").getAsInt();
        gift.addProperty("remainder", Math.max(0, raw.get("remainder").getAsInt() - taken.getOrDefault(id, 0)));
        gift.addProperty("available", userId == null || !codes.containsKey(userId + "/" + id));
        return gift;
    }

    static JsonObject list(Call call) throws ApiError {
        String userId = userId(call.device());
        JsonArray gifts = new JsonArray();
        JsonObject detail = detail(call, call.requireParam("gid"));
        if (detail.has("gifts")) {
            for (JsonElement raw : detail.getAsJsonArray("gifts")) {
                gifts.add(gift(raw.getAsJsonObject(), userId));
            }
        }
        return GamePaths.reply("gifts", gifts);
    }

    static JsonObject receive(Call call) throws ApiError {
        State.Device device = call.device();
        String userId = userId(device);
        if (userId == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        int id;
        try {
            id = Integer.parseInt(call.requireParam("id"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, "not a gift id");
        }
        JsonObject raw = null;
        for (Map.Entry<String, JsonElement> game : call.data("details").getAsJsonObject().getAsJsonObject("games").entrySet()) {
            JsonObject detail = game.getValue().getAsJsonObject();
            if (detail.has("gifts")) {
                for (JsonElement gift : detail.getAsJsonArray("gifts")) {
                    if (gift.getAsJsonObject().get("id").getAsInt() == id) {
                        raw = gift.getAsJsonObject();
                    }
                }
            }
        }
        if (raw == null) {
            throw new ApiError(ApiError.BAD_PARAM, "no such gift: " + id);
        }
        String key = userId + "/" + id;
        String code;
        synchronized (GiftPaths.class) {
            code = codes.get(key);
            if (code == null) {
                if (raw.get("remainder").getAsInt() - taken.getOrDefault(id, 0) <= 0) {
                    throw new ApiError("gift empty", "礼包已被领完");
                }
                taken.merge(id, 1, Integer::sum);
                code = raw.get("category").getAsInt() == 0 ? "" : newCode();
                codes.put(key, code);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("gift", gift(raw, userId));
        reply.addProperty("usage", raw.get("_usage").getAsString());
        if (!code.isEmpty()) {
            reply.addProperty("code", code);
            reply.addProperty("begin_time", raw.get("_begin_time").getAsLong());
            reply.addProperty("end_time", raw.get("_end_time").getAsLong());
        }
        return reply;
    }

    private static String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }
}
