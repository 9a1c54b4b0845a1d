package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * The game catalogue's paths, over data/games.json: the discover feed and its promo window, game
 * albums (paged, sorted, sub-albums filtered by label category), hard-core cards, leaderboards,
 * the all-games categories (paged, with the stored-copy check), search (by name, package or
 * label) and the hot list, the followed games and the "ask for a game" posts of each device.
 * Keys of the data file that start with "_" are the server's own (a game's categories and hot
 * rank) and are not sent.
 */
public class GamePaths {
    static final int DISCOVER_PAGE = 3;
    static final int ALBUM_PAGE = 10;
    static final int CATEGORY_PAGE = 6;
    static final int TOP_SEARCH = 8;

    /** The gids that each device follows (by device id). */
    private static final Map<String, Set<String>> followed = new HashMap<>();
    /** The games that each device asked for: desc, package and name. */
    public static final Map<String, List<JsonObject>> posts = new HashMap<>();

    public static void register(StubServer server) {
        server.route("GET", "/api/discover", GamePaths::discover);
        server.route("GET", "/api/discover/window", GamePaths::window);
        server.route("GET", "/api/album", GamePaths::album);
        server.route("GET", "/api/hardcore", GamePaths::hardCore);
        server.route("GET", "/api/leaderboard/categories", GamePaths::leaderboardCategories);
        server.route("GET", "/api/leaderboard", GamePaths::leaderboard);
        server.route("GET", "/api/categories", call -> reply("categories", catalog(call).get("categories").deepCopy()));
        server.route("GET", "/api/category/games", GamePaths::categoryGames);
        server.route("GET", "/api/games/followed", call -> reply("followed", toArray(followed(call.device()))));
        server.route("POST", "/api/game/post", GamePaths::postGame);
        server.route("GET", "/api/search/top", GamePaths::topSearch);
        server.route("GET", "/api/search", GamePaths::search);
    }

    /** The promo window; its image is a file of this server's /files/. */
    static JsonObject window(Call call) throws ApiError {
        JsonObject window = catalog(call).getAsJsonObject("window").deepCopy();
        window.addProperty("img_url", call.server.url() + "/files/" + window.get("img_url").getAsString());
        return window;
    }

    /** The followed gids of a device; the set is live (a follow path adds to it). */
    public static synchronized Set<String> followed(State.Device device) {
        return followed.computeIfAbsent(device.deviceId, id -> new HashSet<>());
    }

    static JsonObject catalog(Call call) throws ApiError {
        return call.data("games").getAsJsonObject();
    }

    static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    static int intParam(Call call, String name, int fallback) throws ApiError {
        String value = call.param(name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAM, "not a number: " + name);
        }
    }

    /** A game as the app gets it: without the server's own keys. */
    static JsonObject game(JsonObject catalog, String gid) throws ApiError {
        for (JsonElement element : catalog.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            if (game.get("gid").getAsString().equals(gid)) {
                JsonObject copy = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : game.entrySet()) {
                    if (!entry.getKey().startsWith("_")) {
                        copy.add(entry.getKey(), entry.getValue().deepCopy());
                    }
                }
                return copy;
            }
        }
        throw new ApiError(ApiError.UNKNOWN_ERROR, "no such game: " + gid);
    }

    static List<JsonObject> rawGames(JsonObject catalog) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("games")) {
            games.add(element.getAsJsonObject());
        }
        return games;
    }

    static JsonObject album(JsonObject catalog, String id) throws ApiError {
        for (JsonElement element : catalog.getAsJsonArray("albums")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.BAD_PARAM, "no such album: " + id);
    }

    /** The album's games as briefs (game, its tags and feature image), in the album's order. */
    static JsonArray briefs(JsonObject catalog, JsonObject album) throws ApiError {
        JsonArray briefs = new JsonArray();
        for (JsonElement gid : album.getAsJsonArray("games")) {
            JsonObject brief = new JsonObject();
            brief.add("game", game(catalog, gid.getAsString()));
            brief.add("tags", album.has("tags") ? album.get("tags").deepCopy() : new JsonArray());
            if (album.has("image_url")) {
                brief.addProperty("image_url", String.format(album.get("image_url").getAsString(), gid.getAsString()));
            }
            briefs.add(brief);
        }
        return briefs;
    }

    /** An album as a row of the discover feed, its games, sub-albums or cards filled in. */
    static JsonObject feedAlbum(JsonObject catalog, String id) throws ApiError {
        JsonObject album = album(catalog, id);
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "title", "category", "img_url", "jump_url", "image", "tags"}) {
            if (album.has(key)) {
                row.add(key, album.get(key).deepCopy());
            }
        }
        if (album.has("games")) {
            row.add("games", briefs(catalog, album));
        }
        if (album.has("subs")) {
            JsonArray subs = new JsonArray();
            for (JsonElement sub : album.getAsJsonArray("subs")) {
                subs.add(feedAlbum(catalog, sub.getAsString()));
            }
            row.add("subs", subs);
        }
        if (album.has("hardcore")) {
            row.add("list", cards(catalog, null));
        }
        return row;
    }

    static JsonArray cards(JsonObject catalog, String fromCommentId) throws ApiError {
        JsonArray all = catalog.getAsJsonArray("hardcore");
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("comment_id").getAsString().equals(fromCommentId)) {
                start = i;
            }
        }
        JsonArray cards = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject card = all.get((start + i) % all.size()).getAsJsonObject().deepCopy();
            card.add("game", game(catalog, card.get("game").getAsString()));
            cards.add(card);
        }
        return cards;
    }

    static JsonObject discover(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        int page = intParam(call, "page", 0);
        JsonArray ids = catalog.getAsJsonArray("discover");
        JsonArray albums = new JsonArray();
        for (int i = page * DISCOVER_PAGE; i < Math.min(ids.size(), (page + 1) * DISCOVER_PAGE); i++) {
            albums.add(feedAlbum(catalog, ids.get(i).getAsString()));
        }
        JsonObject reply = reply("albums", albums);
        reply.add("tops", page == 0 ? catalog.get("galleries").deepCopy() : new JsonArray());
        reply.addProperty("has_next", (page + 1) * DISCOVER_PAGE < ids.size());
        return reply;
    }

    /**
     * An album with sub-albums answers their list (only those with a label of the given category
     * when one is asked for); an album of games answers one page of them, in the album's order,
     * by followers ("sort" 0) or newest first ("sort" 1).
     */
    static JsonObject album(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        JsonObject album = album(catalog, call.requireParam("id"));
        JsonObject reply = new JsonObject();
        reply.add("id", album.get("id"));
        reply.add("title", album.get("title"));
        reply.add("category", album.get("category"));
        JsonArray games = new JsonArray();
        boolean hasNext = false;
        if (album.has("games")) {
            List<JsonElement> all = new ArrayList<>();
            briefs(catalog, album).forEach(all::add);
            int sort = intParam(call, "sort", -1);
            if (sort == 0) {
                all.sort(Comparator.comparingInt((JsonElement b) -> -b.getAsJsonObject().getAsJsonObject("game").get("followed_count").getAsInt()));
            } else if (sort == 1) {
                all.sort(Comparator.comparing((JsonElement b) -> b.getAsJsonObject().getAsJsonObject("game").get("gid").getAsString()).reversed());
            }
            int page = intParam(call, "page", 0);
            for (int i = page * ALBUM_PAGE; i < Math.min(all.size(), (page + 1) * ALBUM_PAGE); i++) {
                games.add(all.get(i));
            }
            hasNext = (page + 1) * ALBUM_PAGE < all.size();
        }
        JsonArray subs = new JsonArray();
        if (album.has("subs")) {
            int labelCategory = intParam(call, "category", 0);
            for (JsonElement id : album.getAsJsonArray("subs")) {
                JsonObject sub = album(catalog, id.getAsString());
                if (labelCategory > 0 && !hasLabelCategory(sub, labelCategory)) {
                    continue;
                }
                JsonObject simple = new JsonObject();
                simple.add("id", sub.get("id"));
                simple.add("title", sub.get("title"));
                simple.add("tags", sub.has("tags") ? sub.get("tags").deepCopy() : new JsonArray());
                subs.add(simple);
            }
        }
        reply.add("games", games);
        reply.addProperty("has_next", hasNext);
        reply.add("subs", subs);
        return reply;
    }

    static boolean hasLabelCategory(JsonObject album, int category) {
        if (album.has("tags")) {
            for (JsonElement tag : album.getAsJsonArray("tags")) {
                if (tag.getAsJsonObject().get("category").getAsInt() == category) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject hardCore(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        JsonObject album = album(catalog, call.requireParam("album_id"));
        if (!album.has("hardcore")) {
            throw new ApiError(ApiError.BAD_PARAM, "not a hard-core album: " + album.get("id").getAsString());
        }
        JsonObject reply = reply("list", cards(catalog, call.param("comment_id")));
        reply.add("title", album.get("title"));
        reply.addProperty("reach_end", true);
        return reply;
    }

    static JsonObject leaderboardCategories(Call call) throws ApiError {
        JsonArray categories = new JsonArray();
        for (JsonElement board : catalog(call).getAsJsonArray("leaderboards")) {
            JsonObject category = new JsonObject();
            category.add("rank_id", board.getAsJsonObject().get("rank_id"));
            category.add("name", board.getAsJsonObject().get("name"));
            categories.add(category);
        }
        return reply("categories", categories);
    }

    static JsonObject leaderboard(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        String rankId = call.requireParam("rank_id");
        for (JsonElement element : catalog.getAsJsonArray("leaderboards")) {
            JsonObject board = element.getAsJsonObject();
            if (board.get("rank_id").getAsString().equals(rankId)) {
                JsonArray games = new JsonArray();
                for (JsonElement gid : board.getAsJsonArray("games")) {
                    JsonObject entry = new JsonObject();
                    entry.add("game", game(catalog, gid.getAsString()));
                    entry.add("tags", new JsonArray());
                    games.add(entry);
                }
                JsonObject reply = reply("games", games);
                reply.add("style", board.get("style"));
                return reply;
            }
        }
        throw new ApiError(ApiError.BAD_PARAM, "no such leaderboard: " + rankId);
    }

    /**
     * One page of a category's games. A stored copy (its time in "timestamp") that is not older
     * than the catalogue is still good: use_cache and no games.
     */
    static JsonObject categoryGames(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        int category = intParam(call, "category", -1);
        int page = intParam(call, "page", 0);
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject game : rawGames(catalog)) {
            for (JsonElement id : game.getAsJsonArray("_categories")) {
                if (id.getAsInt() == category) {
                    inCategory.add(game);
                }
            }
        }
        String timestamp = call.param("timestamp");
        boolean useCache = timestamp != null && !timestamp.isEmpty()
                && Long.parseLong(timestamp) >= catalog.get("updated_at").getAsLong();
        JsonArray list = new JsonArray();
        if (!useCache) {
            for (int i = page * CATEGORY_PAGE; i < Math.min(inCategory.size(), (page + 1) * CATEGORY_PAGE); i++) {
                list.add(game(catalog, inCategory.get(i).get("gid").getAsString()));
            }
        }
        JsonObject reply = reply("list", list);
        reply.addProperty("has_next", (page + 1) * CATEGORY_PAGE < inCategory.size());
        reply.addProperty("use_cache", useCache);
        return reply;
    }

    static JsonObject postGame(Call call) throws ApiError {
        State.Device device = call.device();
        JsonObject post = new JsonObject();
        post.addProperty("desc", call.requireParam("desc"));
        post.addProperty("package", call.param("package"));
        post.addProperty("name", call.param("name"));
        synchronized (posts) {
            posts.computeIfAbsent(device.deviceId, id -> new ArrayList<>()).add(post);
        }
        return new JsonObject();
    }

    static JsonObject topSearch(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        List<JsonObject> games = rawGames(catalog);
        games.sort(Comparator.comparingInt(game -> game.get("_hot").getAsInt()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(TOP_SEARCH, games.size()); i++) {
            list.add(game(catalog, games.get(i).get("gid").getAsString()));
        }
        return reply("list", list);
    }

    /** Games whose name, package or a label of their categories contains the keyword (any case). */
    static JsonObject search(Call call) throws ApiError {
        JsonObject catalog = catalog(call);
        String keyword = call.requireParam("keyword");
        String needle = keyword.toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject game : rawGames(catalog)) {
            boolean match = game.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle);
            for (JsonElement pkg : game.getAsJsonArray("packages")) {
                match |= pkg.getAsString().toLowerCase(Locale.ROOT).contains(needle);
            }
            for (JsonElement id : game.getAsJsonArray("_categories")) {
                for (JsonElement category : catalog.getAsJsonArray("categories")) {
                    match |= category.getAsJsonObject().get("id").getAsInt() == id.getAsInt()
                            && category.getAsJsonObject().get("name").getAsString().contains(keyword);
                }
            }
            if (match) {
                list.add(game(catalog, game.get("gid").getAsString()));
            }
        }
        JsonObject reply = reply("list", list);
        reply.addProperty("keyword", keyword);
        return reply;
    }

    static JsonArray toArray(Set<String> values) {
        JsonArray array = new JsonArray();
        synchronized (GamePaths.class) {
            values.forEach(array::add);
        }
        return array;
    }
}
