package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.Accounts;
import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/login/social {type, id, name, token}: sign-in with a social account. The real server
 * checks the token with the provider; the stand-in takes the provider's sign-in as given. The
 * device signs in as the user of that account (made on its first sign-in, named after it).
 */
public class SocialLoginPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        String type = call.requireParam("type");
        if (!type.matches("facebook|google|twitter|line")) {
            throw new ApiError(ApiError.BAD_PARAM, "unknown sign-in type: " + type);
        }
        call.requireParam("token");
        JsonObject user = call.server.state.accounts.user("social:" + type + ":" + call.requireParam("id"), type, null, null);
        if (call.param("name") != null && user.get("nickname").getAsString().startsWith(Accounts.DEFAULT_NICKNAME_PREFIX)) {
            user.addProperty("nickname", call.param("name"));
        }
        device.user = user;
        return UserInfoPath.reply(user);
    }
}
