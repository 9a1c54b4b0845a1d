package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/feedback {content, error_code, details, log}: keeps the feedback of the device and
 * answers its id.
 */
public class FeedbackPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        call.requireParam("content");
        JsonObject stored = call.body.deepCopy();
        String fid;
        synchronized (call.server.state.feedback) {
            call.server.state.feedback.add(stored);
            fid = "fb" + call.server.state.feedback.size();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("fid", fid);
        return reply;
    }
}
