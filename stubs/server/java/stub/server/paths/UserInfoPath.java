package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/user/info {avatar, nickname}: changes the signed-in user's profile (a null field
 * stays); a nickname of 2 to 16 characters, else "input error" with nickname_failed_type.
 */
public class UserInfoPath implements StubServer.Handler {

    static JsonObject reply(JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.add("user_info", user);
        return reply;
    }

    /** The signed-in user of the calling device. */
    static JsonObject user(Call call) throws ApiError {
        State.Device device = call.device();
        if (device.user == null) {
            throw new ApiError(ApiError.LOGIN_REQUIRED, "请先登录");
        }
        return device.user;
    }

    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonObject user = user(call);
        String nickname = call.param("nickname");
        if (nickname != null) {
            int length = nickname.trim().codePointCount(0, nickname.trim().length());
            if (length < 2 || length > 16) {
                throw new ApiError(ApiError.INPUT_ERROR, "昵称长度需为2-16个字符");
            }
            user.addProperty("nickname", nickname.trim());
        }
        if (call.param("avatar") != null) {
            user.addProperty("avatar", call.param("avatar"));
        }
        return reply(user);
    }
}
