package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/logout {device_id}: signs the calling device's user out (its session stays); "login
 * required" when nobody is signed in there.
 */
public class LogoutPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        device.user = null;
        return new JsonObject();
    }
}
