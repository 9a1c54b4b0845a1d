package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * The game detail page's paths, over games.json (the game) and data/details.json (what the page
 * shows beside it): the detail, follow and unfollow (the followed games of each device, which the
 * catalogue's followed list reads too), and the scores of a game: the list with its header (total,
 * distribution, the user's own score) and a user's score, new or changed. Scores that users send
 * are kept in memory while the server runs.
 */
public class DetailPaths {
    static final int SCORE_PAGE = 10;

    /** The follows that devices added to each game's count in the data file. */
    private static final Map<String, Integer> addedFollows = new HashMap<>();
    /** The scores that users sent, by gid, newest first. */
    private static final Map<String, List<JsonObject>> userScores = new HashMap<>();

    public static void register(StubServer server) {
        server.route("GET", "/api/game/detail", DetailPaths::detail);
        server.route("POST", "/api/game/follow", call -> follow(call, true));
        server.route("POST", "/api/game/unfollow", call -> follow(call, false));
        server.route("GET", "/api/scoring/list", DetailPaths::scoringList);
        server.route("POST", "/api/scoring", DetailPaths::score);
    }

    private static synchronized int follows(JsonObject game) {
        return game.get("followed_count").getAsInt() + addedFollows.getOrDefault(game.get("gid").getAsString(), 0);
    }

    static JsonObject detail(Call call) throws ApiError {
        String gid = call.requireParam("gid");
        JsonObject game = GamePaths.game(GamePaths.catalog(call), gid);
        JsonObject extra = GiftPaths.detail(call, gid);
        boolean followed = GamePaths.followed(call.device()).contains(gid);
        game.addProperty("followed", followed);
        game.addProperty("followed_count", follows(game));
        if (extra.has("community_id")) {
            game.add("community_id", extra.get("community_id"));
        }
        if (extra.has("download")) {
            game.add("download_info", downloadInfo(call, extra.getAsJsonObject("download")));
        }
        JsonObject detail = new JsonObject();
        detail.add("game", game);
        for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith("_") && !key.equals("gifts") && !key.equals("scores") && !key.equals("community_id")) {
                detail.add(key, entry.getValue().deepCopy());
            }
        }
        detail.addProperty("followed", followed);
        detail.addProperty("follows", follows(game));
        detail.addProperty("enable_gift", extra.has("gifts") && extra.getAsJsonArray("gifts").size() > 0);
        detail.addProperty("score_total", totalScore(scores(call, gid)));
        return GamePaths.reply("detail", detail);
    }

    /** Where the game's apk is (this server's /files/), with its size and MD5. */
    static JsonObject downloadInfo(Call call, JsonObject download) throws ApiError {
        String apk = download.get("apk").getAsString();
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(call.server.file(apk));
        } catch (IOException e) {
            throw new ApiError(ApiError.UNKNOWN_ERROR, "no file " + apk);
        }
        JsonObject info = new JsonObject();
        info.addProperty("apk_package", download.get("package").getAsString());
        info.addProperty("version_code", download.get("version_code").getAsInt());
        info.addProperty("version_name", download.get("version_name").getAsString());
        info.addProperty("apk_size", bytes.length);
        info.addProperty("apk_md5", md5(bytes));
        info.addProperty("download_url", call.server.url() + "/files/" + apk);
        return info;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject follow(Call call, boolean follow) throws ApiError {
        String gid = call.requireParam("gid");
        JsonObject game = GamePaths.game(GamePaths.catalog(call), gid);
        Set<String> followed = GamePaths.followed(call.device());
        synchronized (DetailPaths.class) {
            if (follow ? followed.add(gid) : followed.remove(gid)) {
                addedFollows.merge(gid, follow ? 1 : -1, Integer::sum);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("followed_count", follows(game));
        return reply;
    }

    /** The scores of a game: the data file's and the users', the users' first. */
    private static synchronized List<JsonObject> scores(Call call, String gid) throws ApiError {
        List<JsonObject> scores = new ArrayList<>(userScores.getOrDefault(gid, new ArrayList<>()));
        JsonObject extra = GiftPaths.detail(call, gid);
        if (extra.has("scores")) {
            for (JsonElement score : extra.getAsJsonArray("scores")) {
                scores.add(score.getAsJsonObject().deepCopy());
            }
        }
        return scores;
    }

    /** The mean score on a scale of 10 (a user gives 1 to 5 hearts); 0 without scores. */
    static float totalScore(List<JsonObject> scores) {
        if (scores.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (JsonObject score : scores) {
            sum += score.get("user_score").getAsInt();
        }
        return Math.round(sum * 20 / scores.size()) / 10f;
    }

    static JsonObject scoringList(Call call) throws ApiError {
        String gid = call.requireParam("gid");
        JsonObject extra = GiftPaths.detail(call, gid);
        int page = GamePaths.intParam(call, "page", 0);
        List<JsonObject> scores = scores(call, gid);
        State.Device device = call.device();
        String userId = device.user == null ? null : device.user.get("id").getAsString();

        JsonObject header = new JsonObject();
        header.addProperty("score_display_config", extra.has("score_display_config") ? extra.get("score_display_config").getAsInt() : 0);
        header.addProperty("score_total", totalScore(scores));
        header.addProperty("score_user", scores.size());
        header.addProperty("show_score_user", !scores.isEmpty());
        JsonArray detail = new JsonArray();
        for (int hearts = 1; hearts <= 5; hearts++) {
            int count = 0;
            for (JsonObject score : scores) {
                count += score.get("user_score").getAsInt() == hearts ? 1 : 0;
            }
            detail.add(count);
        }
        header.add("score_detail", detail);
        JsonArray avatars = new JsonArray();
        int withContent = 0;
        for (JsonObject score : scores) {
            withContent++;
            if (avatars.size() < 6) {
                avatars.add(score.getAsJsonObject("user").get("avatar"));
            }
            if (userId != null && userId.equals(score.getAsJsonObject("user").get("id").getAsString())) {
                header.addProperty("self_score", score.get("user_score").getAsInt());
                header.addProperty("self_score_id", score.get("score_id").getAsString());
                header.add("self_content", score);
            }
        }
        header.addProperty("content_user", withContent);
        header.add("avatar_list", avatars);

        if ("new".equals(call.param("sort"))) {
            scores.sort(Comparator.comparingLong((JsonObject score) -> score.get("modify_time").getAsLong()).reversed());
        } else {
            scores.sort(Comparator.comparingInt((JsonObject score) -> score.get("like_count").getAsInt()).reversed());
        }
        JsonArray list = new JsonArray();
        for (int i = page * SCORE_PAGE; i < Math.min(scores.size(), (page + 1) * SCORE_PAGE); i++) {
            list.add(scores.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("header", header);
        reply.add("list", list);
        return reply;
    }

    /** A signed-in user's score of a game (1 to 5 hearts and a review), new or changed. */
    static JsonObject score(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        String gid = call.requireParam("gid");
        GamePaths.game(GamePaths.catalog(call), gid);
        int hearts = GamePaths.intParam(call, "score", 0);
        String desc = call.param("content");
        if (hearts < 1 || hearts > 5) {
            throw new ApiError(ApiError.BAD_PARAM, "score out of range");
        }
        if (desc == null || desc.trim().isEmpty()) {
            throw new ApiError(ApiError.INPUT_ERROR, "请填写评价内容");
        }
        String userId = device.user.get("id").getAsString();
        long now = System.currentTimeMillis();
        JsonObject score;
        synchronized (DetailPaths.class) {
            List<JsonObject> scores = userScores.computeIfAbsent(gid, key -> new ArrayList<>());
            score = null;
            for (JsonObject existing : scores) {
                if (existing.getAsJsonObject("user").get("id").getAsString().equals(userId)) {
                    score = existing;
                }
            }
            if (score == null) {
                score = new JsonObject();
                score.addProperty("score_id", "u" + gid + "-" + userId);
                JsonObject user = new JsonObject();
                for (String key : new String[]{"id", "nickname", "avatar", "user_type"}) {
                    user.add(key, device.user.get(key));
                }
                score.add("user", user);
                score.addProperty("created_time", now);
                score.addProperty("like_count", 0);
                score.addProperty("view_count", 0);
                score.addProperty("essence", false);
                scores.add(0, score);
            }
            score.addProperty("modify_time", now);
            score.addProperty("device_name", call.param("device_name"));
            score.addProperty("user_score", hearts);
            JsonObject content = new JsonObject();
            content.addProperty("desc", desc.trim());
            score.add("content", content);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("score_id", score.get("score_id").getAsString());
        reply.addProperty("score_total", totalScore(scores(call, gid)));
        return reply;
    }
}
