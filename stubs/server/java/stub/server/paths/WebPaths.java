package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * The paths that the app's web pages reach through its JS bridge, over data/web.json: share
 * settings by type, the VIP products, the user's coupons, VIP codes and the one VIP trial of a
 * user, verdicts on help articles and answers, and the help centre's feedback list and
 * conversations (the feedback itself comes in through POST /api/feedback, FeedbackPath, which
 * keeps the device's id with it).
 */
public class WebPaths {

    /** What the web paths keep while the server runs. */
    public static class WebState {
        public final Set<String> usedCodes = new HashSet<>();
        public final Set<String> trialUsers = new HashSet<>();
        public final List<JsonObject> attitudes = new ArrayList<>();
        public final Map<String, JsonArray> replies = new HashMap<>();
    }

    public static void register(StubServer server) {
        server.route("GET", "/api/share/display", WebPaths::shareDisplay);
        server.route("GET", "/api/vip/products", WebPaths::vipProducts);
        server.route("GET", "/api/coupons", WebPaths::coupons);
        server.route("POST", "/api/vip/redeem", WebPaths::redeem);
        server.route("POST", "/api/vip/trial", WebPaths::trial);
        server.route("POST", "/api/baike/attitude", WebPaths::attitude);
        server.route("POST", "/api/feedback/attitude", WebPaths::attitude);
        server.route("POST", "/api/feedback/star", WebPaths::attitude);
        server.route("GET", "/api/feedback/list", WebPaths::feedbackList);
        server.route("GET", "/api/feedback/conversation", WebPaths::conversation);
        server.route("POST", "/api/feedback/reply", WebPaths::reply);
    }

    private static JsonObject web(Call call) throws ApiError {
        return call.data("web").getAsJsonObject();
    }

    private static State.Device signedIn(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        return device;
    }

    static JsonObject shareDisplay(Call call) throws ApiError {
        call.device();
        String id = call.requireParam("id");
        String type = call.requireParam("type");
        JsonElement settings = web(call).getAsJsonObject("share").get(type);
        if (settings == null) {
            throw new ApiError(ApiError.BAD_PARAM, "no share of type " + type);
        }
        JsonObject reply = settings.getAsJsonObject().deepCopy();
        reply.addProperty("id", id);
        reply.addProperty("type", Integer.parseInt(type));
        if (reply.has("url")) {
            reply.addProperty("url", reply.get("url").getAsString().replace("{id}", id));
        }
        return reply;
    }

    static JsonObject vipProducts(Call call) throws ApiError {
        State.Device device = call.device();
        JsonObject reply = web(call).getAsJsonObject("vip_products").deepCopy();
        if (device.user != null) {
            reply.add("user_info", device.user);
        }
        return reply;
    }

    static JsonObject coupons(Call call) throws ApiError {
        signedIn(call);
        JsonObject reply = new JsonObject();
        reply.add("coupons", web(call).getAsJsonArray("coupons"));
        reply.addProperty("display_use", call.param("product_id") != null);
        return reply;
    }

    /** The user's VIP, lengthened by days from now (or from its end, if later). */
    private static JsonObject addVip(JsonObject user, int days, boolean trial) {
        JsonObject vip = user.has("vip_info") ? user.getAsJsonObject("vip_info") : new JsonObject();
        long now = System.currentTimeMillis();
        long end = vip.has("expire_time") ? Math.max(now, vip.get("expire_time").getAsLong()) : now;
        vip.addProperty("vip", 1);
        vip.addProperty("expire_time", end + days * 86400000L);
        vip.addProperty("is_trial", trial);
        vip.addProperty("trial_available", false);
        user.add("vip_info", vip);
        JsonObject reply = new JsonObject();
        reply.add("user_info", user);
        return reply;
    }

    static JsonObject redeem(Call call) throws ApiError {
        State.Device device = signedIn(call);
        String code = call.requireParam("code");
        JsonElement days = web(call).getAsJsonObject("redeem_codes").get(code);
        synchronized (call.server.state.web) {
            if (days == null || !call.server.state.web.usedCodes.add(code)) {
                throw new ApiError(ApiError.INPUT_ERROR, "兑换码无效或已使用");
            }
        }
        return addVip(device.user, days.getAsInt(), false);
    }

    static JsonObject trial(Call call) throws ApiError {
        State.Device device = signedIn(call);
        synchronized (call.server.state.web) {
            if (!call.server.state.web.trialUsers.add(device.user.get("id").getAsString())) {
                throw new ApiError(ApiError.INPUT_ERROR, "已领取过试用");
            }
        }
        return addVip(device.user, web(call).get("trial_days").getAsInt(), true);
    }

    static JsonObject attitude(Call call) throws ApiError {
        call.device();
        synchronized (call.server.state.web) {
            call.server.state.web.attitudes.add(call.body.deepCopy());
        }
        return new JsonObject();
    }

    /** The device's feedbacks, with their ids (fb1, fb2... in the order the server got them). */
    private static Map<String, JsonObject> feedbackOf(Call call, State.Device device) {
        Map<String, JsonObject> mine = new java.util.LinkedHashMap<>();
        synchronized (call.server.state.feedback) {
            List<JsonObject> all = call.server.state.feedback;
            for (int i = 0; i < all.size(); i++) {
                JsonObject feedback = all.get(i);
                if (feedback.has("device_id") && device.deviceId.equals(feedback.get("device_id").getAsString())) {
                    mine.put("fb" + (i + 1), feedback);
                }
            }
        }
        return mine;
    }

    static JsonObject feedbackList(Call call) throws ApiError {
        State.Device device = call.device();
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : feedbackOf(call, device).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("fid", entry.getKey());
            item.add("type", entry.getValue().get("type"));
            item.add("content", entry.getValue().get("content"));
            item.add("time", entry.getValue().get("time"));
            item.addProperty("replied", false);
            result.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    static JsonObject conversation(Call call) throws ApiError {
        State.Device device = call.device();
        String id = call.requireParam("feedback_id");
        JsonObject feedback = feedbackOf(call, device).get(id);
        if (feedback == null) {
            throw new ApiError(ApiError.BAD_PARAM, "no feedback " + id);
        }
        JsonArray messages = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("from", "user");
        first.add("content", feedback.get("content"));
        first.add("images", feedback.get("images"));
        first.add("time", feedback.get("time"));
        messages.add(first);
        synchronized (call.server.state.web) {
            JsonArray replies = call.server.state.web.replies.get(id);
            if (replies != null) messages.addAll(replies);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", feedback.has("type") ? feedback.get("type").getAsString() : "other");
        reply.add("result", messages);
        reply.addProperty("five_star", 0);
        return reply;
    }

    static JsonObject reply(Call call) throws ApiError {
        State.Device device = call.device();
        String id = call.requireParam("feedback_id");
        if (!feedbackOf(call, device).containsKey(id)) {
            throw new ApiError(ApiError.BAD_PARAM, "no feedback " + id);
        }
        JsonObject message = new JsonObject();
        message.addProperty("from", "user");
        message.addProperty("content", call.requireParam("content"));
        message.add("images", call.body.get("images"));
        message.addProperty("time", System.currentTimeMillis());
        synchronized (call.server.state.web) {
            call.server.state.web.replies.computeIfAbsent(id, k -> new JsonArray()).add(message);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("fid", id);
        return reply;
    }
}
