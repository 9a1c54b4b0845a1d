package stub.server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/notices?old_id&size: the app's announcements (data/notices.json, newest first), size of
 * them, after the one with old_id when it is given.
 */
public class NoticePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        int size = CommentPaths.intParam(call, "size", 20);
        if (size < 1) {
            throw new ApiError(ApiError.BAD_PARAM, "size starts at 1");
        }
        String oldId = call.param("old_id");
        JsonArray all = call.data("notices").getAsJsonObject().getAsJsonArray("notices");
        JsonArray page = new JsonArray();
        boolean after = oldId == null;
        for (JsonElement notice : all) {
            if (after && page.size() < size) {
                page.add(notice);
            }
            if (!after && notice.getAsJsonObject().get("id").getAsString().equals(oldId)) {
                after = true;
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("timeline", page);
        return reply;
    }
}
