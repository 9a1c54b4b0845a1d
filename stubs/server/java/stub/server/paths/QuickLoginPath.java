package stub.server.paths;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/login/quick {token}: one-tap login. The real server asks the carrier for the number
 * behind the token; the stand-in carrier's token carries it ("carrier:number", Base64). The
 * device signs in as the user of that number (made on its first sign-in).
 */
public class QuickLoginPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        String mobile;
        try {
            String decoded = new String(Base64.getDecoder().decode(call.requireParam("token")), StandardCharsets.UTF_8);
            mobile = decoded.substring(decoded.indexOf(':') + 1);
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.AUTH_INVALID, "一键登录凭证无效");
        }
        if (!mobile.matches("\\d{5,15}")) {
            throw new ApiError(ApiError.AUTH_INVALID, "一键登录凭证无效");
        }
        device.user = call.server.state.accounts.mobileUser("86", mobile);
        return UserInfoPath.reply(device.user);
    }
}
