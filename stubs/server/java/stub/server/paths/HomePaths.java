package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * The home screen's paths, over data/home.json: the red points (each part of the app has the date
 * of its latest update; a part shows its point when the client saw it before that date, or never),
 * the newest coupon and the treasure-box bubble of the signed-in user, the device's user, the
 * popup (shown once to each device), and the whole game list (data/games.json) that boot syncs.
 */
public class HomePaths {

    public static void register(StubServer server) {
        server.route("GET", "/api/red_points", HomePaths::redPoints);
        server.route("GET", "/api/red_point/notice", call -> redPoint(call, "notice"));
        server.route("GET", "/api/red_point/preview_game", call -> redPoint(call, "preview_games"));
        server.route("GET", "/api/red_point/all_game", call -> redPoint(call, "all_games"));
        server.route("GET", "/api/coupon/newest", HomePaths::newestCoupon);
        server.route("GET", "/api/treasure_box/tip", HomePaths::treasureBoxTip);
        server.route("GET", "/api/account/info", HomePaths::accountInfo);
        server.route("GET", "/api/popup", HomePaths::popup);
        server.route("GET", "/api/games", HomePaths::games);
    }

    /** The devices that were shown the popup, by popup id. */
    private static final Map<String, Set<String>> popupShown = new HashMap<>();

    static JsonObject popup(Call call) throws ApiError {
        State.Device device = call.device();
        JsonObject popup = call.data("home").getAsJsonObject().getAsJsonObject("popup");
        JsonObject reply = new JsonObject();
        boolean show = false;
        if (popup != null) {
            synchronized (popupShown) {
                show = popupShown.computeIfAbsent(popup.get("id").getAsString(), id -> new HashSet<>()).add(device.deviceId);
            }
        }
        reply.addProperty("show", show);
        reply.addProperty("red_point", show);
        if (show) {
            for (Map.Entry<String, JsonElement> entry : popup.entrySet()) {
                reply.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return reply;
    }

    static JsonObject games(Call call) throws ApiError {
        call.device();
        JsonObject catalog = call.data("games").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject game : GamePaths.rawGames(catalog)) {
            list.add(GamePaths.game(catalog, game.get("gid").getAsString()));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement category : catalog.getAsJsonArray("categories")) {
            categories.add(category.getAsJsonObject().get("name"));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.add("category", categories);
        return reply;
    }

    static JsonObject redPoints(Call call) throws ApiError {
        call.device();
        JsonObject updates = call.data("home").getAsJsonObject().getAsJsonObject("updates");
        String noticeDate = call.param("notice_date_v2") != null ? call.param("notice_date_v2") : call.param("notice_date");
        JsonObject reply = new JsonObject();
        reply.addProperty("should_display_notice", isNewer(updates, "notice", noticeDate));
        reply.addProperty("should_display_feedback", isNewer(updates, "feedback", call.param("feedback_date")));
        reply.addProperty("should_display_membership", isNewer(updates, "membership", call.param("membership_date")));
        reply.addProperty("should_display_vip", isNewer(updates, "vip", call.param("vip_date")));
        reply.addProperty("should_display_game_all", isNewer(updates, "all_games", call.param("all_games_date")));
        return reply;
    }

    /** One part's red point: whether it has something newer than the day in last_id. */
    static JsonObject redPoint(Call call, String part) throws ApiError {
        call.device();
        JsonObject reply = new JsonObject();
        reply.addProperty("should_display",
                isNewer(call.data("home").getAsJsonObject().getAsJsonObject("updates"), part, call.requireParam("last_id")));
        return reply;
    }

    /**
     * Dates are yyyy-MM-dd, so they compare as text.
     */
    private static boolean isNewer(JsonObject updates, String part, String seenDate) {
        String updated = updates.get(part).getAsString();
        return seenDate == null || seenDate.compareTo(updated) < 0;
    }

    static JsonObject newestCoupon(Call call) throws ApiError {
        signedIn(call);
        JsonArray coupons = call.data("home").getAsJsonObject().getAsJsonArray("coupons");
        JsonObject reply = new JsonObject();
        if (coupons.size() > 0) {
            reply.add("id", coupons.get(coupons.size() - 1));
        }
        return reply;
    }

    static JsonObject treasureBoxTip(Call call) throws ApiError {
        signedIn(call);
        long hours = call.data("home").getAsJsonObject().get("treasure_box_tip_interval_hours").getAsLong();
        long lastTime;
        try {
            lastTime = Long.parseLong(call.requireParam("last_time"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, "last_time is not a number");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("show_bubble", System.currentTimeMillis() - lastTime >= hours * 3600_000L);
        return reply;
    }

    static JsonObject accountInfo(Call call) throws ApiError {
        State.Device device = call.device();
        JsonObject reply = new JsonObject();
        if (device.user != null) {
            reply.add("user_info", device.user);
        }
        return reply;
    }

    private static State.Device signedIn(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "sign in first");
        }
        return device;
    }
}
