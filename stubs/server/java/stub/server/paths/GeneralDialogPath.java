package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/general_dialog?id=&gid=: a game's server dialog by its id (data/general_dialog.json);
 * an unknown id is refused.
 */
public class GeneralDialogPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        String id = call.requireParam("id");
        JsonObject dialogs = call.data("general_dialog").getAsJsonObject();
        if (!dialogs.has(id)) {
            throw new ApiError(ApiError.INPUT_ERROR, "no such dialog");
        }
        JsonObject reply = dialogs.getAsJsonObject(id).deepCopy();
        reply.addProperty("id", id);
        return reply;
    }
}
