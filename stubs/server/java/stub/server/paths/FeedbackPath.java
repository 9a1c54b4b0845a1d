package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/feedback {content, error_code, details, log} (an error's feedback, or the help centre's
 * new feedback with its type, contact and images): keeps the feedback with the device's id and the
 * time, and answers its id.
 */
public class FeedbackPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        call.requireParam("content");
        JsonObject stored = call.body.deepCopy();
        stored.addProperty("device_id", device.deviceId);
        stored.addProperty("time", System.currentTimeMillis());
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
